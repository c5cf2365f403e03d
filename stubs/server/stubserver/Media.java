/*
 * Stand-in for the cloud file server the app talks to (used by the tests only):
 * the bytes it makes (tiny real PNG and PDF files) and the multipart form it reads.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Media {
    static final Charset UTF8 = Charset.forName("UTF-8");

    /** A real w x h RGB PNG in one colour with a darker diagonal. */
    public static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int c = x == y ? (rgb >> 1) & 0x7f7f7f : rgb;
                    z.write(c >> 16 & 255); z.write(c >> 8 & 255); z.write(c & 255);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w); d.writeInt(h); d.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(UTF8);
        d.write(t); d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t); crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A real one-page PDF showing one line of (ASCII) text. */
    public static byte[] pdf(String text) {
        String t = text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 12 Tf 20 50 Td (" + t + ") Tj ET";
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 100] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offs = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offs[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offs) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(UTF8);
    }

    /** The parts of a multipart/form-data body by field name (raw bytes). */
    public static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, UTF8);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(UTF8), headEnd + 4);
            if (next < 0) break;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (m.find()) {
                byte[] v = new byte[next - headEnd - 4];
                System.arraycopy(body, headEnd + 4, v, 0, v.length);
                parts.put(m.group(1), v);
            }
            pos = next + 2;
        }
        return parts;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String ext(String name) {
        int i = name == null ? -1 : name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i + 1).toLowerCase();
    }

    static boolean isImage(String name) {
        return ext(name).matches("png|jpe?g|gif|bmp");
    }

    static String mime(String name) {
        String e = ext(name);
        String[][] types = {{"txt", "text/plain"}, {"note", "text/html"}, {"html", "text/html"}, {"pdf", "application/pdf"},
            {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"}, {"bmp", "image/bmp"},
            {"doc", "application/msword"}, {"docx", "application/msword"}, {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.ms-excel"}, {"ppt", "application/vnd.ms-powerpoint"}, {"pptx", "application/vnd.ms-powerpoint"}};
        for (String[] t : types) if (t[0].equals(e)) return t[1];
        return "application/octet-stream";
    }

    static String size(long n) {
        if (n < 1024) return n + "B";
        if (n < 1024 * 1024) return String.format("%.2fKB", n / 1024.0);
        if (n < 1024L * 1024 * 1024) return String.format("%.2fMB", n / 1048576.0);
        return String.format("%.2fGB", n / 1073741824.0);
    }
}
