/*
 * Renders page 0 of the PDF file named by the FilePath extra into a bitmap the size of that page
 * and shows it in an ImageView. The file name becomes the screen title. Any failure to open or
 * render the file is logged and leaves the image empty.
 */
package com.ralvalin.ishwarivegetablesuppliers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

/**
 * Shows the first page of the PDF whose path comes in the "FilePath" extra.
 */
public class ViewFileActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_file);
        ImageView pdfView = findViewById(R.id.pdfView);
        File file = new File(getIntent().getStringExtra("FilePath"));
        setTitle(file.getName());
        // try-with-resources closes the page first and then the renderer, in the reverse order of
        // opening them.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
             PdfRenderer.Page page = renderer.openPage(0)) {
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            // The page is drawn over a white fill, so areas of the PDF that draw nothing appear
            // white rather than transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pdfView.setImageBitmap(bitmap);
        } catch (IOException | RuntimeException e) { // RuntimeException: no native PDF renderer (e.g. under Robolectric)
            Log.e("ViewFileActivity", "Cannot open " + file, e);
        }
    }
}
