// Stand-in for iText's PdfReader (com.itextpdf.text.pdf), which is not used here: reads the file and
// counts its page objects. The newspaper reader that uses it sits behind a subscription check that
// always refuses here.
package com.itextpdf.text.pdf;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfReader {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final int numberOfPages;

    public PdfReader(String filename, byte[] ownerPassword) throws IOException {
        byte[] bytes;
        try (RandomAccessFile file = new RandomAccessFile(filename, "r")) {
            bytes = new byte[(int) file.length()];
            file.readFully(bytes);
        }
        String content = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!content.startsWith("%PDF-")) {
            throw new IOException("PDF header signature not found.");
        }
        int count = 0;
        Matcher matcher = PAGE_OBJECT.matcher(content);
        while (matcher.find()) {
            count++;
        }
        numberOfPages = count;
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public void close() {
    }
}
