/*
 * Checks the app's Util and CharacterParser rules directly: time and size formats, email, mobile
 * and file-name checks, file-type codes, sorting of folders before files, pinyin and sort keys. It
 * also builds small Office files on disk and checks the HTML that FR writes for offline preview.
 * Each test is independent, and only the preview test touches the file system.
 */
package com.talnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.util.CharacterParser;
import com.talnorio.util.FR;
import com.talnorio.util.IOUtil;
import com.talnorio.util.Util;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The formats and rules the jobs rest on: times, sizes, input checks, file types, sorting, pinyin, offline preview. */
@RunWith(TestSupport.Runner.class)
public class UtilRulesTest {

    @Test
    public void formats() {
        Calendar c = Calendar.getInstance();
        // Calendar.getInstance keeps the current seconds and milliseconds, but formatTime shows
        // only minutes, so the assertion holds whenever it runs.
        c.set(2015, Calendar.MARCH, 4, 5, 6);
        assertEquals("2015/03/04 05:06", Util.formatTime(c.getTimeInMillis()));
        // Only the shape is checked, because the value depends on today; note the dashes, unlike
        // formatTime's slashes.
        assertTrue(Util.nextMonth().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("0 B", Util.convertStorage(0));
        assertEquals("1023 B", Util.convertStorage(1023));
        // Below 1024 the value stays in whole bytes. Above it one decimal is shown: 1536 is 1.5 ×
        // 1024, giving "1.5 KB", and 5L << 20 gives "5.0 MB".
        assertEquals("1.5 KB", Util.convertStorage(1536));
        assertEquals("5.0 MB", Util.convertStorage(5L << 20));
        assertEquals("3.0 GB", Util.convertStorage(3L << 30));
    }

    @Test
    public void inputChecks() {
        assertTrue(Util.isEmailFormat("demo@talnorio.example"));
        assertFalse(Util.isEmailFormat("demo@"));
        assertFalse(Util.isEmailFormat("de mo@talnorio.example"));
        assertTrue(Util.isMobileNO("13812345678"));
        // Eleven digits alone are not enough: this number is rejected for its leading digits, and
        // the next one for having ten digits.
        assertFalse(Util.isMobileNO("12345678901"));
        assertFalse(Util.isMobileNO("1381234567"));
        for (String bad : new String[] {"\\", "/", ":", "*", "?", "\"", "<", ">", "|"}) {
            assertTrue(bad, Util.isContainIllegalChart("a" + bad + "b"));
        }
        // Chinese characters, a space and dots are accepted in a name; only the nine characters
        // above are refused.
        assertFalse(Util.isContainIllegalChart("报告 v1.txt"));
    }

    @Test
    public void fileTypeCodes() {
        assertEquals(3, Util.getFileTypeByName("memo.note"));
        // The extension is matched regardless of case. A name with no dot gives 0, and an unknown
        // extension gives 7 here but application/octet-stream from getFileType.
        assertEquals(13, Util.getFileTypeByName("photo.PNG"));
        assertEquals(4, Util.getFileTypeByName("guide.pdf"));
        assertEquals(8, Util.getFileTypeByName("readme.txt"));
        assertEquals(0, Util.getFileTypeByName("文档"));
        assertEquals(7, Util.getFileTypeByName("a.xyz"));
        assertEquals("image/png", Util.getFileType("png"));
        assertEquals("application/octet-stream", Util.getFileType("xyz"));
    }

    @Test
    public void sortByTypePutsFoldersFirst() {
        List<ServerFileBean> files = new ArrayList<ServerFileBean>(Arrays.asList(
                file("b.txt"), folder("Z"), file("a.png"), folder("A")));
        // Folders come first, then files, each group ordered by name, as the expected list shows.
        Collections.sort(files, Util.sortByType());
        List<String> names = new ArrayList<String>();
        // Folders carry their name in folder_name and files in file_name.
        for (ServerFileBean f : files) names.add(f.getIsFolder() == 1 ? f.getFolder_name() : f.getFile_name());
        assertEquals(Arrays.asList("A", "Z", "a.png", "b.txt"), names);
    }

    @Test
    public void pinyin() {
        assertEquals("lilei", CharacterParser.getInstance().getSelling("李雷"));
        assertEquals("ll", CharacterParser.toJP("李雷"));
        assertEquals("abys", CharacterParser.toJP("ab演示"));
        assertEquals("L", Util.getSortKey("李雷", false));
        // A name starting with a digit gets "#". Passing true returns the fixed group heading
        // whatever the name.
        assertEquals("#", Util.getSortKey("123", false));
        assertEquals("群组", Util.getSortKey("李雷", true));
    }

    @Test
    public void offlinePreviewOfOfficeFiles() throws Exception {
        File dir = new File(Util.OFFLINE_PATH);
        dir.mkdirs();
        File docx = new File(dir, "plan.docx");
        // A minimal docx, a zip holding only word/document.xml, is enough for FR. The escaped &lt;
        // and &gt; must stay escaped in the HTML paragraph.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx));
        zip.putNextEntry(new ZipEntry("word/document.xml"));
        zip.write(("<w:document xmlns:w=\"w\"><w:body><w:p><w:r><w:t>计划 &lt;一&gt;</w:t></w:r></w:p>"
                + "</w:body></w:document>").getBytes("UTF-8"));
        zip.close();
        FR fr = new FR(docx.getPath());
        String html = IOUtil.readFile(fr.htmlPath);
        assertTrue(html, html.length() > 44 && html.contains("<p>计划 &lt;一&gt;</p>"));
        assertEquals("file://" + fr.htmlPath, fr.returnPath);

        File xls = new File(dir, "budget.xls");
        HSSFWorkbook book = new HSSFWorkbook();
        book.createSheet("预算").createRow(0).createCell(0).setCellValue("差旅费");
        FileOutputStream out = new FileOutputStream(xls);
        book.write(out);
        out.close();
        assertTrue(IOUtil.readFile(new FR(xls.getPath()).htmlPath).contains("差旅费"));

        File broken = new File(dir, "locked.xlsx");
        new FileOutputStream(broken).close();
        // An empty xlsx cannot be read as a workbook, and its HTML stays within the 44-character
        // bound that the docx case must exceed.
        assertTrue(new File(new FR(broken.getPath()).htmlPath).length() <= 44);
    }

    /**
     * isFolder is left at its default, which the sort treats as a file; only 1 marks a folder.
     */
    private static ServerFileBean file(String name) {
        ServerFileBean b = new ServerFileBean();
        b.setFile_name(name);
        return b;
    }

    private static ServerFileBean folder(String name) {
        ServerFileBean b = new ServerFileBean();
        b.setIsFolder(1);
        b.setFolder_name(name);
        return b;
    }
}
