/*
 * Resolves the resource path to a local file, and when none is found downloads it through
 * PreviewManager with a progress dialog, then opens it with PdfRenderer. showPage renders one page
 * at a time into a screen-wide bitmap, the prev and next buttons move the page field by one, and
 * onDestroy closes the renderer.
 */
package cn.com.valsavel.module.preview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.base.bean.BaseResBean;
import cn.com.valsavel.util.LocalFileResolver;

import java.io.File;

/**
 * Shows a PDF resource (extra res_bean) page by page; a remote file is downloaded first.
 */
public class ResPdfActivity extends BaseActivity {

    private PdfRenderer renderer;
    /**
     * Zero-based, and changed only after showPage accepts an index.
     */
    private int page;
    private ImageView pageView;
    private TextView pageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_pdf);
        BaseResBean res = (BaseResBean) getIntent().getSerializableExtra("res_bean");
        setTitle(res.getResName());
        pageView = findViewById(R.id.iv_pdf_page);
        pageText = findViewById(R.id.tv_pdf_page);
        findViewById(R.id.btn_pdf_prev).setOnClickListener(v -> showPage(page - 1));
        findViewById(R.id.btn_pdf_next).setOnClickListener(v -> showPage(page + 1));
        String local = LocalFileResolver.resolve(res.getResPath());
        if (local != null) {
            open(local);
        } else {
            new PreviewManager(this).downloadAndOpen(res, true, (bean, path) -> open(path));
        }
    }

    private void open(String path) {
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
            showPage(0);
        } catch (Exception e) {
            // renderer stays null, so later page buttons return at once.
            pageText.setText(R.string.pdf_open_failed);
        }
    }

    private void showPage(int index) {
        // Ignores taps before a file is open and past either end, so page never leaves the range 0
        // to count minus 1.
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
            return;
        }
        page = index;
        // try-with-resources closes the page, which PdfRenderer requires before another page can
        // be opened.
        try (PdfRenderer.Page pdfPage = renderer.openPage(index)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            // The height keeps the page's aspect ratio: a width of 1080 and a 612 by 792 page give
            // 1080 * 792 / 612 = 1397 pixels, and max(1) stops a zero height.
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * pdfPage.getHeight() / pdfPage.getWidth()), Bitmap.Config.ARGB_8888);
            // Pages render onto transparency, so the bitmap is filled with white first.
            bitmap.eraseColor(Color.WHITE);
            pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageView.setImageBitmap(bitmap);
        }
        pageText.setText(getString(R.string.pdf_page, index + 1, renderer.getPageCount()));
    }

    @Override
    protected void onDestroy() {
        if (renderer != null) {
            renderer.close();
        }
        super.onDestroy();
    }
}
