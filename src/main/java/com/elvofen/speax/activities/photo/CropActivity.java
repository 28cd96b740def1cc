/*
 * Decodes the input photo once in onCreate, downsampled when a maximum size is given, and keeps it
 * in source for both the preview and the crop. A layout built in code shows the preview full
 * screen with a cancel and a finish button along the bottom. Finish runs crop and cancel goes
 * through onBackPressed. Any decode, cut or write failure ends in finishWithError.
 */
package com.elvofen.speax.activities.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.util.AppLog;
import com.kevin.crop.UCrop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen the crop library starts (UCrop.withTargetActivity): shows the picked photo and, on
 * finish, writes its centre cut to the requested aspect ratio, scaled down to the maximum size,
 * as JPEG to the output Uri. The result is RESULT_OK with the output Uri, or UCrop.RESULT_ERROR
 * with the error; back cancels.
 */
public class CropActivity extends BaseActivity {

    /**
     * Kept only so the error log can name the photo.
     */
    private Uri input;
    /**
     * Where crop writes the JPEG; the same Uri is returned in the result.
     */
    private Uri output;
    /**
     * Set in onCreate before any button exists, so crop always has a bitmap to cut.
     */
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            // On failure the activity finishes before setContentView, so no buttons are ever
            // shown.
            source = decode(input);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }

        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(source);

        LinearLayout buttons = new LinearLayout(this);
        // Zero width with weight 1 each splits the bar evenly. button2 is cancel and button1 is
        // finish.
        buttons.addView(createButton(android.R.id.button2, R.string.cancel), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(createButton(android.R.id.button1, R.string.finish), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private TextView createButton(final int id, int text) {
        TextView button = new TextView(this);
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        button.setPadding(0, 40, 0, 40);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id alone picks the action, and any id other than button1 cancels.
                if (id == android.R.id.button1) {
                    crop();
                } else {
                    onBackPressed();
                }
            }
        });
        return button;
    }

    /**
     * Large photos are read at a power-of-two fraction of their size, no smaller than needed for
     * the maximum result size.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions. The stream is then reopened because the first
        // one has been read.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        // The larger of the two maximums. It is 0 when neither is given, which leaves inSampleSize
        // at 1.
        int maxSide = Math.max(getIntent().getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), getIntent().getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
        options.inSampleSize = 1;
        // Example: a 4000x3000 photo with maxSide 500 gives 3000/2=1500 and 3000/4=750, so the
        // factor goes to 2 and then 4. Then 3000/8=375 is below 500 and the loop stops at 4,
        // giving a 1000x750 decode.
        while (maxSide > 0 && Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null for data it cannot read instead of throwing, so the
            // failure is turned into an exception here.
            if (bitmap == null) {
                throw new IOException("cannot decode " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private void crop() {
        float ratioX = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int maxWidth = getIntent().getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxHeight = getIntent().getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);

        int width = source.getWidth();
        int height = source.getHeight();
        // without a ratio the whole photo is kept
        if (ratioX > 0 && ratioY > 0) {
            // Compares the two ratios by cross-multiplying. Example: 1000x750 at ratio 1:1 gives
            // 1000 > 750, so the photo is too wide and width becomes round(750*1/1) = 750, for a
            // 750x750 cut.
            if (width * ratioY > height * ratioX) {
                width = Math.round(height * ratioX / ratioY);
            } else {
                height = Math.round(width * ratioY / ratioX);
            }
        }
        // One factor for both sides keeps the cut's aspect. Example: 750x750 with maxima 500x500
        // gives scale 500/750, about 0.667, and a 500x500 result.
        float scale = 1f;
        if (maxWidth > 0 && width > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / width);
        }
        if (maxHeight > 0 && height > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / height);
        }
        try {
            // The offsets centre the cut. With no ratio they are 0 and the whole bitmap is used.
            Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            if (scale < 1f) {
                // Math.max keeps each side at least 1 pixel even for very small scales.
                cut = Bitmap.createScaledBitmap(cut, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            }
            OutputStream out = getContentResolver().openOutputStream(output);
            try {
                cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            // The output Uri goes back in the result so the caller reads the file it asked for.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
            finish();
        } catch (Exception e) {
            // Any exception from cutting, scaling, opening the output or writing ends in the same
            // error result.
            finishWithError(e);
        }
    }

    private void finishWithError(Exception e) {
        AppLog.error("CropActivity: cannot crop %s: %s", input, e);
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        finish();
    }
}
