/*
 * Provides a single-line text field with a drawn round "clear" button to its right, built as a
 * horizontal LinearLayout holding an EditText and a button container. The button stays hidden
 * until the user first touches the field. After that, the touch, focus and text-change listeners
 * all keep it visible only while there is text, and the focus listener also requires focus. Text
 * events are forwarded to one optional external TextWatcher. Most setters delegate to the inner
 * EditText, so they must only be called after construction has run initViews().
 */
package com.rallara.gameplatform.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

public class FLEditText extends LinearLayout {

    /**
     * The inner field is created in createEditText() and is the target of most setters.
     */
    protected EditText editText;
    /**
     * The wrapper around the ImageButton; clicking it empties the text, and its visibility is
     * toggled.
     */
    protected LinearLayout clearTextButton;
    /**
     * Stays false until the first ACTION_DOWN; until then the clear button never appears.
     */
    private boolean isTouched = false;
    /**
     * The single forwarded watcher, which addTextChangedListener() replaces instead of adding to.
     */
    TextWatcher editTextListener = null;
    private float scale;

    public FLEditText(Context context) {
        super(context);
        scale = UiPublicFunctions.getScale(context);
        isTouched = false;
        initViews(context);

    }

    public void setText(String value) {
        editText.setText(value);
    }

    public Editable getText() {
        return editText.getText();
    }

    public FLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        scale = UiPublicFunctions.getScale(context);

        initViews(context);

    }

    public FLEditText(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * createEditText() runs first, so the setPadding below overrides its scaled left padding with
     * 15 px.
     */
    private void initViews(Context context) {
        editText = createEditText(context);
        editText.setTextColor(Color.rgb(255, 255, 255));
        editText.setHintTextColor(Color.rgb(80, 80, 80));
        editText.setPadding(15, 0, 0, 0);
        clearTextButton = createImageButton(context);
        addView(editText);
        addView(clearTextButton);
        setBackgroundDrawable(null);

        editText.addTextChangedListener(txtEntered());
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isTouched) {
                    if (hasFocus
                            && editText.getText().toString().length() > 0) {
                        clearTextButton.setVisibility(View.VISIBLE);
                    } else {
                        clearTextButton.setVisibility(View.GONE);
                    }

                }
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isTouched == false)
                        isTouched = true;
                    if (isTouched) {
                        if (editText.getText().toString().length() > 0) {
                            clearTextButton.setVisibility(View.VISIBLE);
                        } else {
                            clearTextButton.setVisibility(View.GONE);
                        }
                    }
                }

                return false;
            }
        });
        clearTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    public TextWatcher txtEntered() {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (editTextListener != null) {
                    editTextListener.onTextChanged(s, start, before, count);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editTextListener != null) {
                    editTextListener.afterTextChanged(s);
                }
                if (isTouched) {
                    if (editText.getText().toString().length() > 0) {
                        clearTextButton.setVisibility(View.VISIBLE);
                    } else {
                        clearTextButton.setVisibility(View.GONE);
                    }

                } else {
                    // Before any touch, typed or programmatically set text leaves the cursor at
                    // the end.
                    editText.setSelection(editText.getText().length());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (editTextListener != null) {
                    editTextListener.beforeTextChanged(s, start, count, after);
                }

            }
        };
    }

    @SuppressLint("NewApi")
    private EditText createEditText(Context context) {
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setMaxLines(1);
        // TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the 1.0 weight lets the
        // field take the width left over after the button.
        editText.setLayoutParams(new TableLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        editText.setHorizontallyScrolling(false);
        editText.setVerticalScrollBarEnabled(false);
        editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editText.setPadding((int) (10 * scale), 0, 0, 0);
        editText.setBackgroundDrawable(null);
        return editText;
    }

    /**
     * Puts a 30×30 (scaled) button, centered in a 50-wide container with a 10 right margin. The
     * container starts GONE.
     */
    private LinearLayout createImageButton(Context context) {
        ImageButton view = new ImageButton(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (30 * scale), (int) (30 * scale));

        view.setLayoutParams(params);
        view.setBackgroundDrawable(createCloseBitmap());
        LinearLayout.LayoutParams linearClearparams = new LinearLayout.LayoutParams(
                (int) (50 * scale), LinearLayout.LayoutParams.MATCH_PARENT);
        linearClearparams.rightMargin = (int) (10 * scale);
        LinearLayout linearClear = new LinearLayout(context);
        linearClear.setGravity(Gravity.CENTER);
        linearClear.setLayoutParams(linearClearparams);
        linearClear.addView(view);
        linearClear.setVisibility(View.GONE);
        return linearClear;
    }

    /**
     * Draws a light-gray circle with a white cross inset by 15 units. At scale 1 that is a 66 px
     * circle with lines from (15,15) to (51,51) and from (15,51) to (51,15).
     */
    private Drawable createCloseBitmap() {
        int twidth = (int) (66 * scale);
        int decwidth = (int) (15 * scale);
        Bitmap newb = Bitmap.createBitmap(twidth, twidth,
                Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(newb);
        canvasTemp.drawColor(Color.TRANSPARENT);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.rgb(233, 233, 233));
        canvasTemp.drawCircle(twidth / 2, twidth / 2, twidth / 2, p);
        p.setColor(Color.rgb(255, 255, 255));
        p.setStrokeWidth(5 * scale);
        canvasTemp.drawLine(decwidth, decwidth, twidth - decwidth, twidth
                - decwidth, p);
        canvasTemp.drawLine(decwidth, twidth - decwidth, twidth - decwidth,
                decwidth, p);
        Drawable drawable = new BitmapDrawable(newb);
        return drawable;
    }

    public void addTextChangedListener(TextWatcher listener) {
        editTextListener = listener;
    }

    public void setButtonBackgroundDrawable(Drawable background) {
        // Applies to the container, not to the inner ImageButton.
        clearTextButton.setBackgroundDrawable(background);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setTextSize(int unit, float size) {
        editText.setTextSize(unit, size);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setMinLines(int minLines) {
        editText.setMinLines(minLines);
    }

    @Override
    public void setGravity(int gravity) {
        // LinearLayout can call setGravity during its own construction, before editText exists, so
        // the call goes to the layout in that case.
        if (editText == null) {
            super.setGravity(gravity);
        } else {
            editText.setGravity(gravity);
        }
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    @Override
    public void setFocusable(boolean b) {
        // Does not call super; it changes only the inner field's selected and enabled state.
        editText.setSelected(b);
        editText.setEnabled(b);
    }

}
