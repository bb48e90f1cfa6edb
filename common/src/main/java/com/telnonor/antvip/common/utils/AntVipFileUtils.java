/*
 * Reads and writes small text files on local disk. Writers put a "//" timestamp line first and
 * write to a temporary file. They force that file to disk, then delete the target and move the
 * temporary file onto it. Readers drop that first comment line and all blank lines, then either
 * join the rest with spaces for JSON or return the lines as a list. Read errors are wrapped in
 * AntVipException; writers let IOException through.
 */
package com.telnonor.antvip.common.utils;

import com.telnonor.antvip.common.exception.AntVipException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;

public class AntVipFileUtils {

    // 注释的行，将以此开头。
    private static final String NOTE_PREFIX = "//";

    // 字符编码
    private static final String CHARSET_NAME = "UTF8";

    /**
     * 过滤json文件首行的注释行和空行，并将其余行拼接成一个字符串。
     * 
     * @param file
     * @return
     */
    public static String filterJsonNote(File file) {
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            StringBuilder jsonBuilder = new StringBuilder();
            List<String> lines = IOUtils.readLines(input, CHARSET_NAME);
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                // 移除前后的空格
                line = StringUtils.trimToNull(line);
                // Only the first line is tested for the "//" prefix, after trimming, and a "//"
                // line further down is kept as content. For example, the lines "//stamp", "{", ""
                // and "\"a\":1}" yield "{ \"a\":1} ", with a trailing space.
                if (i == 0 && isNoteLine(line)) {
                    continue;
                }
                if (line == null) {
                    continue;
                }
                jsonBuilder.append(line).append(' ');
            }
            return jsonBuilder.toString();
        } catch (Throwable e) {
            throw new AntVipException(e);
        } finally {
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * 过滤文件首行的注释行和空行，并将其余行添加到列表里。
     * 
     * @param file 文件
     * @return
     */
    public static List<String> filterNote(File file) {
        List<String> values = new ArrayList<String>();
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            List<String> lines = IOUtils.readLines(input, CHARSET_NAME);
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                // 移除前后的空格
                line = StringUtils.trimToNull(line);
                // Same filtering as filterJsonNote, but kept lines stay separate and trimmed:
                // "//stamp", "a", "  " and " b " give ["a", "b"].
                if (i == 0 && isNoteLine(line)) {
                    continue;
                }
                if (line == null) {
                    continue;
                }
                values.add(line);
            }
            return values;
        } catch (Throwable e) {
            throw new AntVipException(e);
        } finally {
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * Commons IO moveFile refuses an existing destination, which is why the target is deleted just
     * before the move. Between those two calls the target file does not exist.
     */
    public static void storeJsonFile(File fileParent, String tmpFileName, String desFileName, String fileContent) throws IOException {
        File tempFile = new File(fileParent, tmpFileName);
        File destFile = new File(fileParent, desFileName);
        FileOutputStream output = new FileOutputStream(tempFile);
        try {
            // The timestamp line goes first so that the readers' first-line check strips it again.
            // The force(true) that follows pushes data and metadata to disk before the file is
            // moved into place.
            IOUtils.write(genDateTimeNoteLine() + fileContent + IOUtils.LINE_SEPARATOR, output, CHARSET_NAME);
            // 强制刷盘
            output.getChannel().force(true);
        } finally {
            // 关闭
            output.close();
        }
        // 删除老文件
        FileUtils.deleteQuietly(destFile);
        // 重命名
        FileUtils.moveFile(tempFile, destFile);
    }

    /**
     * 将数据写到文件里。
     * 
     * @param fileParent 所在目录
     * @param tmpFileName 临时文件名
     * @param desFileName 目标文件名
     * @param lines 行数据
     * @throws IOException
     */
    public static void storeLines(File fileParent, String tmpFileName, String desFileName, List<String> lines) throws IOException {
        File tempFile = new File(fileParent, tmpFileName);
        File destFile = new File(fileParent, desFileName);
        // Truncates any old temporary file. If writing throws, the finally block still closes the
        // stream, but the delete and move are skipped, so the target keeps its old content.
        FileOutputStream output = new FileOutputStream(tempFile);
        try {
            // 写入日期
            IOUtils.write(genDateTimeNoteLine(), output);
            // 写入新的行内容
            IOUtils.writeLines(lines, IOUtils.LINE_SEPARATOR, output, CHARSET_NAME);
            // 强制刷盘
            output.getChannel().force(true);
        } finally {
            // 关闭
            output.close();
        }
        // 删除老文件
        FileUtils.deleteQuietly(destFile);
        // 重命名
        FileUtils.moveFile(tempFile, destFile);
    }

    public static String genDateTimeNoteLine() {
        // Builds "//" plus a local timestamp in yyyy-MM-dd HH:mm:ss,SSS form and a line separator,
        // a complete line that the readers treat as a comment.
        return NOTE_PREFIX + DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss,SSS") + IOUtils.LINE_SEPARATOR;
    }

    /**
     * 判断一行字符串是否是注释行。
     * 
     * @param line 一行字符串
     * @return
     */
    private static boolean isNoteLine(String line) {
        return line != null && line.startsWith(NOTE_PREFIX);
    }
}
