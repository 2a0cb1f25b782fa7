// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc.pdfviewer), which is not available
// here: a plain view that keeps what it was asked to load and draws nothing. The newspaper reader
// that uses it sits behind a subscription check that always refuses here.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {

    private Configurator loaded;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private int[] pages;
        private String password;
        private boolean isSwipeEnabled = true;
        private OnErrorListener onErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator pages(int... pages) {
            this.pages = pages;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator enableSwipe(boolean isSwipeEnabled) {
            this.isSwipeEnabled = isSwipeEnabled;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public void load() {
            loaded = this;
        }
    }

    public interface OnErrorListener {
        void onError(Throwable t);
    }
}
