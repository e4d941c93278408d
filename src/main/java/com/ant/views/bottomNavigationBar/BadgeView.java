/*
 * Draws an Android notification badge: a rounded pill holding text, or a plain dot when the text
 * is empty or null. The constructor reads XML attributes into paints, colors and padding. Setters
 * change the text, colors or size, then call requestLayout or invalidate. onMeasure sizes the view
 * from the text and fills mBadgeBackgroundRect and mBadgeTextFontMetrics, which onDraw then reads.
 * A vertical gradient replaces the solid fill when the start and end colors differ.
 */
package com.ant.views.bottomNavigationBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ant.views.R;

public class BadgeView extends View {

    /**
     * Last number passed to setBadgeNumber(int); the string setters force it to 1, and
     * setExactMode reformats only when it is above 99.
     */
    protected int mBadgeNumber;

    protected String mBadgeText;
    private float mBadgeTextSize;
    private int mColorBadgeText;
    private int mBadgePointRadius;
    private int mStartColorBackground, mEndColorBackground;

    private Paint mBadgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mBadgeBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF mBadgeTextRect = new RectF();
    protected RectF mBadgeBackgroundRect = new RectF();
    private Paint.FontMetrics mBadgeTextFontMetrics;
    /**
     * When true, numbers above 99 show in full; when false they show as "99+".
     */
    protected boolean mExact;

    private int mBorderWidth;
    private int mBorderColor;
    private Paint mBadgeBorderPaint;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBadgeBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeView);
        mBadgeTextSize = typedArray.getDimensionPixelSize(R.styleable.BadgeView_bv_textSize, dp2px(10));
        mColorBadgeText = typedArray.getColor(R.styleable.BadgeView_bv_textColor, Color.WHITE);
        mBadgePointRadius = typedArray.getDimensionPixelSize(R.styleable.BadgeView_bv_pointRadius, dp2px(3));
        int padding = typedArray.getDimensionPixelSize(R.styleable.BadgeView_bv_padding, dp2px(1));
        mStartColorBackground = typedArray.getColor(R.styleable.BadgeView_bv_backgroundColor, Color.RED);
        // The end color defaults to the start color, so onSizeChanged builds no gradient unless
        // bv_backgroundEndColor is set.
        mEndColorBackground = typedArray.getColor(R.styleable.BadgeView_bv_backgroundEndColor, mStartColorBackground);
        mExact = typedArray.getBoolean(R.styleable.BadgeView_bv_extraMode, true);
        // Also sets mBadgeNumber to 1, even when the attribute is absent and the text is null.
        setBadgeText(typedArray.getString(R.styleable.BadgeView_bv_text));
        mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.BadgeView_bv_borderWidth, 0);
        mBorderColor = typedArray.getColor(R.styleable.BadgeView_bv_borderColor, Color.WHITE);
        boolean fontBold = typedArray.getBoolean(R.styleable.BadgeView_bv_textBold, false);

        mBadgeTextPaint.setTextAlign(Paint.Align.CENTER);
        mBadgeTextPaint.setColor(mColorBadgeText);
        mBadgeTextPaint.setTextSize(mBadgeTextSize);
        if (fontBold) {
            mBadgeTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        mBadgeBackgroundPaint.setColor(mStartColorBackground);

        mBadgeBorderPaint.setColor(mBorderColor);
        mBadgeBorderPaint.setStrokeWidth(mBorderWidth);
        mBadgeBorderPaint.setStyle(Paint.Style.STROKE);

        // One padding value applies to all four sides; onMeasure adds it around text but not
        // around the dot.
        setPadding(padding, padding, padding, padding);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float finalWidth, finalHeight;
        float paddingHorizontal = getPaddingLeft() + getPaddingRight();
        float paddingVertical = getPaddingTop() + getPaddingBottom();

        // Null and empty text both give a dot whose diameter is twice the point radius, with no
        // padding; for example, 3dp at density 2 gives a 12 by 12 view.
        if (TextUtils.isEmpty(mBadgeText)) {
            mBadgeTextRect.right = 0;
            mBadgeTextRect.bottom = 0;
            finalWidth = finalHeight = mBadgePointRadius * 2;
        } else {
            // One extra character of width leaves room around the text
            String textPaintContent = mBadgeText + "9";
            mBadgeTextRect.right = mBadgeTextPaint.measureText(textPaintContent);
            mBadgeTextFontMetrics = mBadgeTextPaint.getFontMetrics();
            // The height spans the full font line from ascent to descent, not just the glyphs of
            // this text.
            mBadgeTextRect.bottom = mBadgeTextFontMetrics.descent - mBadgeTextFontMetrics.ascent;
            finalHeight = mBadgeTextRect.height() + paddingVertical;
            // A single character gets a square box, so the fully rounded pill draws as a circle.
            if (mBadgeText.length() == 1) {
                finalWidth = finalHeight;
            } else {
                finalWidth = mBadgeTextRect.width() + paddingHorizontal;
            }
        }
        // The background is inset by the border width on every side, and the border stroke is
        // drawn along this inset edge.
        mBadgeBackgroundRect.set(mBorderWidth, mBorderWidth, finalWidth - mBorderWidth, finalHeight - mBorderWidth);
        // Rounds up so fractional text widths are not clipped.
        setMeasuredDimension((int) Math.ceil(finalWidth), (int) Math.ceil(finalHeight));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from the top to the bottom of the new height. With equal colors, the
        // paint keeps its solid color.
        if (mStartColorBackground != mEndColorBackground) {
            LinearGradient linearGradient = new LinearGradient(0, 0, 0,
                    h, mStartColorBackground, mEndColorBackground, Shader.TileMode.CLAMP);
            mBadgeBackgroundPaint.setShader(linearGradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the rect height rounds the ends fully; for the dot this is the point radius minus
        // the border width.
        float radius = mBadgeBackgroundRect.height() / 2;
        float centerX = canvas.getWidth() / 2f;

        if (!TextUtils.isEmpty(mBadgeText)) {
            canvas.drawRoundRect(mBadgeBackgroundRect, radius, radius, mBadgeBackgroundPaint);
            if (mBorderWidth > 0) {
                canvas.drawRoundRect(mBadgeBackgroundRect, radius, radius, mBadgeBorderPaint);
            }

            // Centres the font's top-to-bottom box inside the rect: with rect top 0, bottom 20,
            // font top -11 and bottom 3, the baseline is (20 + 0 + 11 - 3) / 2 = 14.
            float textHeight = mBadgeBackgroundRect.bottom + mBadgeBackgroundRect.top
                    - mBadgeTextFontMetrics.bottom - mBadgeTextFontMetrics.top;
            canvas.drawText(mBadgeText, centerX, textHeight / 2, mBadgeTextPaint);
        } else {
            // centerX also serves as the y centre because the dot view is measured square.
            canvas.drawCircle(centerX, centerX, radius, mBadgeBackgroundPaint);
            if (mBorderWidth > 0) {
                canvas.drawCircle(centerX, centerX, radius, mBadgeBorderPaint);
            }
        }
    }

    /**
     * Maps the number to text: negatives give "", 1 to 99 give their digits, above 99 gives the
     * digits or "99+" by mExact, and 0 gives null. For example, 150 with mExact false shows "99+".
     * Both "" and null draw the dot.
     */
    public void setBadgeNumber(int num) {
        mBadgeNumber = num;
        if (num < 0) {
            mBadgeText = "";
        } else if (num > 99) {
            mBadgeText = mExact ? String.valueOf(num) : "99+";
        } else if (num > 0 && num <= 99) {
            mBadgeText = String.valueOf(num);
        } else if (mBadgeNumber == 0) {
            mBadgeText = null;
        }
        requestLayout();
    }

    /**
     * Behaves like setBadgeText: the text is shown as given, and the stored number becomes 1.
     */
    public void setBadgeNumber(String value) {
        mBadgeText = value;
        mBadgeNumber = 1;
        requestLayout();
    }

    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    public void setBadgeText(String badgeText) {
        mBadgeText = badgeText;
        mBadgeNumber = 1;
        requestLayout();
    }

    public String getBadgeText() {
        return mBadgeText;
    }

    /**
     * Only numbers above 99 look different between the two modes, so only they are reformatted.
     */
    public void setExactMode(boolean exact) {
        mExact = exact;
        if (mBadgeNumber > 99) {
            setBadgeNumber(mBadgeNumber);
        }
    }

    public boolean isExactMode() {
        return mExact;
    }

    public void setFontBold(boolean isBold) {
        // Bold glyphs are wider, so a new layout is requested rather than just a redraw.
        mBadgeTextPaint.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
        requestLayout();
    }

    public void setBadgeBackgroundColor(int backgroundColor) {
        // Making the start and end colors equal stops onSizeChanged from building a gradient, and
        // clearing the shader lets the solid color show.
        mStartColorBackground = mEndColorBackground = backgroundColor;
        mBadgeBackgroundPaint.setShader(null);
        mBadgeBackgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    public int getBadgeBackgroundColor() {
        return mStartColorBackground;
    }

    public void setBadgeLinearGradient(int mStartColorBackground, int mEndColorBackground) {
        this.mStartColorBackground = mStartColorBackground;
        this.mEndColorBackground = mEndColorBackground;
        // Uses the height measured so far; the next size change rebuilds the gradient with the new
        // height.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0,
                getMeasuredHeight(), this.mStartColorBackground, this.mEndColorBackground, Shader.TileMode.CLAMP);
        mBadgeBackgroundPaint.setShader(linearGradient);
        invalidate();
    }

    public void setBadgeTextColor(int badgeTextColor) {
        mColorBadgeText = badgeTextColor;
        mBadgeTextPaint.setColor(mColorBadgeText);
        invalidate();
    }

    public int getBadgeTextColor() {
        return mColorBadgeText;
    }

    public void setBadgeTextSize(float textSize) {
        mBadgeTextSize = textSize;
        mBadgeTextPaint.setTextSize(textSize);
        requestLayout();
    }

    public float getBadgeTextSize() {
        return mBadgeTextSize;
    }

    public void setBadgePointRadius(int radius) {
        // Stores the radius without requesting layout, so the dot size changes at the next measure
        // pass.
        mBadgePointRadius = radius;
    }

    public int getBadgePointRadius() {
        return mBadgePointRadius;
    }

    public int dp2px(float dpVal) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 2.625 gives
        // 7.875 + 0.5 = 8.375, so 8.
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);
    }
}
