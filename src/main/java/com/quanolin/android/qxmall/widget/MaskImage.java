/*
 * Builds a masked picture once, at construction. The image, mask and border resources named by the
 * MaskImage XML attributes are decoded. The image is clipped to the mask's alpha on an off-screen
 * bitmap the size of the mask, and the border is painted on top. The result becomes this view's
 * bitmap, shown centred and unscaled. All three attributes are required, and the constructor
 * throws when any is missing.
 */
package com.quanolin.android.qxmall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quanolin.android.qxmall.R;

public class MaskImage extends ImageView { 

    int mImageSource = 0; 
    int mMaskSource = 0; 
    int mBdrSource = 0; 
    RuntimeException mException; 

    public MaskImage(Context context, AttributeSet attrs) { 
        super(context, attrs); 

        TypedArray a = getContext().obtainStyledAttributes( 
                attrs, R.styleable.MaskImage, 0, 0); 

        mImageSource = a.getResourceId(R.styleable.MaskImage_image, 0); 
        mMaskSource = a.getResourceId(R.styleable.MaskImage_mask, 0); 
        mBdrSource = a.getResourceId(R.styleable.MaskImage_maskBorder, 0);  

        // A resource id of 0 means the attribute is absent or is not a resource reference.
        if(mImageSource == 0 || mMaskSource == 0 || mBdrSource == 0) { 
            mException = new IllegalArgumentException(a.getPositionDescription() + 
                ": The content attribute is required and must refer " + 
                "to a valid image."); 
        } 

        if(mException != null) { 
            throw mException; 
        } else { 
            Bitmap original = BitmapFactory.decodeResource(getResources(), mImageSource); 
            Bitmap mask = BitmapFactory.decodeResource(getResources(), mMaskSource); 
            Bitmap border = BitmapFactory.decodeResource(getResources(), mBdrSource); 

            // result is the same size as your mask image 
            Bitmap result = Bitmap.createBitmap( 
                mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888); 
            Canvas mCanvas = new Canvas(result); 
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 

            // DST_IN keeps the already-drawn image only where the mask has alpha, scaling the
            // image's alpha by the mask's alpha; the mask's colours are never drawn.
            paint.setXfermode( 
                    new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 

            // The image must be drawn before the mask, because DST_IN works on what is already on
            // the canvas. Image pixels beyond the mask's width or height are cut off.
            mCanvas.drawBitmap(original, 0, 0, null); 
            mCanvas.drawBitmap(mask, 0, 0, paint); 
            // With the mode cleared, the border draws normally over the masked result instead of
            // masking it again.
            paint.setXfermode(null);  

            mCanvas.drawBitmap(border, 0, 0, paint); 

            // You can set the ImageView to use the result of your work 
            setImageBitmap(result); 

            // This sets the ScaleType of the ImageView 
            setScaleType(ImageView.ScaleType.CENTER); 

            a.recycle(); 
        } 
    } 
}
