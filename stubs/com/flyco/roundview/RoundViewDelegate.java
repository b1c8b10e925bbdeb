/* Stand-in for FlycoRoundView (not served): RoundViewDelegate draws its view's background as a GradientDrawable
 * with the colour, corner radii and stroke it is given. The app calls some setters by their obfuscated names
 * (a: background colour, c: stroke colour, d/e/f/g: single corner radii). Initial values may come from the layout
 * attributes rv_backgroundColor, rv_strokeColor, rv_strokeWidth and rv_cornerRadius when the app declares them. */
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

public class RoundViewDelegate {
    private static final String[] ATTRS = {"rv_backgroundColor", "rv_strokeColor", "rv_strokeWidth", "rv_cornerRadius"};

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor;
    private int strokeColor;
    private int strokeWidth;
    private float cornerRadius;
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomLeft;
    private float radiusBottomRight;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        // without rv_ attributes the layout's own background stays until a setter is called
        if (readAttributes(context, attrs)) {
            apply();
        }
    }

    private boolean readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return false;
        }
        int[] ids = new int[ATTRS.length];
        int count = 0;
        for (String name : ATTRS) {
            int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
            if (id != 0) {
                ids[count++] = id;
            }
        }
        if (count == 0) {
            return false;
        }
        ids = Arrays.copyOf(ids, count);
        Arrays.sort(ids);
        TypedArray ta = context.obtainStyledAttributes(attrs, ids);
        boolean found = false;
        for (int i = 0; i < count; i++) {
            if (!ta.hasValue(i)) {
                continue;
            }
            found = true;
            String name = context.getResources().getResourceEntryName(ids[i]);
            if (name.equals("rv_backgroundColor")) {
                backgroundColor = ta.getColor(i, backgroundColor);
            } else if (name.equals("rv_strokeColor")) {
                strokeColor = ta.getColor(i, strokeColor);
            } else if (name.equals("rv_strokeWidth")) {
                strokeWidth = ta.getDimensionPixelSize(i, strokeWidth);
            } else {
                cornerRadius = ta.getDimension(i, cornerRadius);
            }
        }
        ta.recycle();
        return found;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        apply();
    }

    /** setBackgroundColor */
    public void a(int backgroundColor) {
        setBackgroundColor(backgroundColor);
    }

    /** setStrokeColor */
    public void c(int strokeColor) {
        this.strokeColor = strokeColor;
        apply();
    }

    /** setCornerRadius_BL (px) */
    public void d(int radius) {
        radiusBottomLeft = radius;
        apply();
    }

    /** setCornerRadius_BR (px) */
    public void e(int radius) {
        radiusBottomRight = radius;
        apply();
    }

    /** setCornerRadius_TL (px) */
    public void f(int radius) {
        radiusTopLeft = radius;
        apply();
    }

    /** setCornerRadius_TR (px) */
    public void g(int radius) {
        radiusTopRight = radius;
        apply();
    }

    private void apply() {
        background.setColor(backgroundColor);
        if (radiusTopLeft > 0 || radiusTopRight > 0 || radiusBottomLeft > 0 || radiusBottomRight > 0) {
            background.setCornerRadii(new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight,
                    radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft});
        } else {
            background.setCornerRadius(cornerRadius);
        }
        background.setStroke(strokeWidth, strokeColor);
        view.setBackground(background);
    }
}
