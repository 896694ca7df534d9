/*
 * Static helpers that run a validity check before handing a Uri, path, File, SQL string, WebView
 * load, socket or stream to the Android or Java API that does the real work. The central check is
 * isPathValid, built on containsInvalidPathCharacters and containsParentSegment. It rejects text
 * holding "../", its lowercase percent-encoded form, or a ".." segment at any level of repeated
 * URL decoding. Wrappers that fail a check throw IllegalArgumentException instead of calling
 * through. WebView loaders turn off password saving before loading, and appendWhere builds a
 * quoted, escaped WHERE fragment for a SQLiteQueryBuilder.
 */
package com.talmeto.sharecontrol;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocket;

/**
 * Uri操作：参数不可信，必须进行合法性检查
 */

public class UriUtils {

    /**
     * Tag for the warning logged when isPathValid rejects a path.
     */
    private static final String TAG = "UriUtils";

    //非法路径字符串
    private static final Set<String> INVALID_URI_PATH_CHARACTERS = new HashSet<>();

    //禁止路径字符串
    static {
        // Entries are lowercase because the input is lowercased before matching, so "%2E%2E%2F"
        // and "%2e%2E%2f" are caught as well.
        INVALID_URI_PATH_CHARACTERS.add("../");
        INVALID_URI_PATH_CHARACTERS.add("%2e%2e%2f");
    }

    /**
     * Runs in two phases. First a plain substring test against the fixed set, then a loop that
     * checks for a ".." segment, URL-decodes once, and repeats. Example "a/%252e%252e/b": no fixed
     * fragment matches, the first pass finds no ".." segment, decoding gives "a/%2e%2e/b", and
     * decoding again gives "a/../b", which is rejected.
     */
    private static boolean containsInvalidPathCharacters(String s) {
        //字符串为空返回false
        if (TextUtils.isEmpty(s)) {
            // Null or empty counts as clean here, so isPathValid must handle null itself.
            return false;
        }
        //包含非法字符返回true 否则false
        String lower = s.toLowerCase(Locale.ROOT);
        // This is a substring match, not a segment match, so "x../y" is rejected here even though
        // the segment test below would accept a "x.." segment.
        for (String c : INVALID_URI_PATH_CHARACTERS) {
            if (lower.contains(c)) {
                return true;
            }
        }
        //逐层解码后检查上级目录片段
        String current = s;
        while (true) {
            if (containsParentSegment(current)) {
                return true;
            }
            String decoded = Uri.decode(current);
            // The loop ends once decoding returns null or leaves the string unchanged, so each
            // distinct decoding level is tested exactly once.
            if (decoded == null || decoded.equals(current)) {
                break;
            }
            current = decoded;
        }
        return false;
    }

    private static boolean containsParentSegment(String s) {
        // Only a whole segment equal to ".." matches, so "a..b/c" passes while "a/.." and "..\a"
        // are rejected even without a trailing slash. The -1 limit keeps trailing empty segments,
        // so nothing is dropped before comparison.
        for (String segment : s.replace('\\', '/').split("/", -1)) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null is invalid and empty is valid. Anything else is valid only when
     * containsInvalidPathCharacters finds nothing; a rejection is logged with the offending path.
     */
    public static boolean isPathValid(String path) {
        //null无效
        if (path == null) {
            return false;
        }
        //空字符串有效
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        //查找路径字符串是否包含非法字符
        if (containsInvalidPathCharacters(path)) {
            Log.w(TAG, "isPathValid: contains invalid characters in path " + path);
            return false;
        }
        return true;
    }

    /**
     * Only getPath() is inspected; query, fragment and authority are not. A Uri whose getPath()
     * returns null is rejected.
     */
    public static boolean isUriValid(Uri uri) {
        //null无效
        if (uri == null) {
            return false;
        }
        //路径合法性检查：有效 or 无效
        return isPathValid(uri.getPath());
    }

    /**
     * Gives the same result as isPathValid, which also rejects null.
     */
    public static boolean isUriPathValid(String path) {
        //null无效
        if (path == null) {
            return false;
        }
        //路径合法性检查：有效 or 无效
        return isPathValid(path);
    }

    /**
     * An invalid Uri throws IllegalArgumentException instead of returning a null Cursor. The
     * projection, selection, arguments and sort order are passed through unchecked.
     */
    public static Cursor query(ContentResolver resolver, Uri uri,
                               String[] columns, String where, String[] whereArgs, String orderBy) {
        if (isUriValid(uri)) {
            return resolver.query(uri,
                    columns, where, whereArgs, orderBy);
        }
        throw new IllegalArgumentException("query: Illegal uri " + uri);
    }

    /**
     * Uses the context's resolver and the same Uri check as the resolver overload.
     */
    public static Cursor query(Context context, Uri uri,
                               String[] columns, String where, String[] whereArgs, String orderBy) {
        return UriUtils.query(context.getContentResolver(),
                uri, columns, where, whereArgs, orderBy);
    }

    /**
     * The whole SQL text goes through the path check, so SQL containing "../" or a slash-bounded
     * ".." segment is refused; selectionArgs are not inspected.
     */
    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        if (isUriPathValid(sql)) {
            return db.rawQuery(sql, selectionArgs);
        }
        throw new IllegalArgumentException("rawQuery: Illegal sql " + sql);
    }

    /**
     * An invalid Uri throws; otherwise the provider's deleted-row count is returned unchanged.
     */
    public static int delete(ContentResolver resolver,
                             Uri uri, String where,
                             String[] selectionArgs) {
        if (isUriValid(uri)) {
            return resolver.delete(uri, where, selectionArgs);
        }
        throw new IllegalArgumentException("delete: Illegal uri " + uri);
    }

    /**
     * Uses the context's resolver and the same check.
     */
    public static int delete(Context context,
                             Uri uri, String where,
                             String[] selectionArgs) {
        return UriUtils.delete(context.getContentResolver(), uri, where, selectionArgs);
    }

    /**
     * An invalid Uri throws; otherwise the provider's updated-row count is returned.
     */
    public static int update(ContentResolver resolver, Uri uri, ContentValues values, String where, String[] selectionArgs) {
        if (isUriValid(uri)) {
            return resolver.update(uri, values, where, selectionArgs);
        }
        throw new IllegalArgumentException("update: Illegal uri " + uri);
    }

    /**
     * Uses the context's resolver and the same check.
     */
    public static int update(Context context, Uri uri, ContentValues values, String where, String[] selectionArgs) {
        return UriUtils.update(context.getContentResolver(), uri, values, where, selectionArgs);
    }

    /**
     * An invalid Uri throws; otherwise the resolver's result Uri is returned as is.
     */
    public static Uri insert(ContentResolver resolver, Uri uri, ContentValues values) {
        if (isUriValid(uri)) {
            return resolver.insert(uri, values);
        }
        throw new IllegalArgumentException("insert: Illegal uri " + uri);
    }

    /**
     * Uses the context's resolver and the same check.
     */
    public static Uri insert(Context context, Uri uri, ContentValues values) {
        return insert(context.getContentResolver(), uri, values);
    }

    /**
     * The same SQL-text check as rawQuery applies; the bind args are not inspected.
     */
    public static void execSQL(SQLiteDatabase db, String sql, String[] args) {
        if (isUriPathValid(sql)) {
            db.execSQL(sql, args);
            return;
        }
        throw new IllegalArgumentException("execSQL: Illegal sql " + sql);
    }

    /**
     * The same SQL-text check, without bind args.
     */
    public static void execSQL(SQLiteDatabase db, String sql) {
        if (isUriPathValid(sql)) {
            db.execSQL(sql);
            return;
        }
        throw new IllegalArgumentException("execSQL: Illegal sql " + sql);
    }

    /**
     * Null throws IllegalArgumentException because isPathValid rejects it, while an empty string
     * passes and yields File(""). The File is built through the reflective String constructor, and
     * any reflective failure is rethrown wrapped in RuntimeException.
     */
    public static File newFile(String filepath) {
        //非法路径
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFile: Illegal filepath " + filepath);
        }
        try {
            //合法路径
            return File.class.getConstructor(String.class).newInstance(filepath);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The joined path is validated rather than the parts. For example, "/data" and "../x" become
     * "/data/../x", which is rejected in newFile.
     */
    public static File newFile(String dirPath, String filename) {
        //获取文件路径字符串
        String path = getFilePath(dirPath, filename);
        //构造合法路径文件
        return UriUtils.newFile(path);
    }

    /**
     * The directory's absolute path is used, so a relative directory is resolved against the
     * working directory before the filename is joined.
     */
    public static File newFile(File dirFile, String filename) {
        //获取文件目录字符串
        String path = dirFile.getAbsolutePath();
        //构造合法路径文件
        return UriUtils.newFile(path, filename);
    }

    /**
     * Null returns null here, unlike the String overload, which throws. java.net.URI.getPath() is
     * already decoded, and a URI without a path gives null, which is rejected. A non-file URI
     * makes the File(URI) constructor fail, and that surfaces as a RuntimeException.
     */
    public static File newFile(URI uri) {
        //不可信uri路径须检查后才可使用
        if (uri == null) {
            return null;
        }
        //解析合法性
        String path = uri.getPath();
        if (!isUriPathValid(path)) {
            throw new IllegalArgumentException("Illegal uri " + uri);
        }
        try {
            //创建文件
            return File.class.getConstructor(URI.class).newInstance(uri);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Either part empty or null throws. For example, "/sdcard" and "a.txt" give "/sdcard/a.txt",
     * and "/sdcard/" gives the same result without a doubled separator. The filename is not
     * checked here; the newFile callers validate the joined result.
     */
    public static String getFilePath(String dirPath, String filename) {
        //判空
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(filename)) {
            throw new IllegalArgumentException("getFilePath: Illegal dirPath=" + dirPath + ", filename=" + filename);
        }
        //文件所在目录合规
        String filepath;
        if (dirPath.endsWith(File.separator)) {
            //目录后面已拥有分隔符
            filepath = dirPath + filename;
        } else {
            //目录后面没有分隔符
            filepath = dirPath + File.separator + filename;
        }
        return filepath;
    }

    /**
     * A null view or Uri is silently ignored, while a non-null invalid Uri throws.
     */
    public static void setImageURI(ImageView imageView, Uri uri) {
        if (imageView == null || uri == null) {
            return;
        }
        if (isUriValid(uri)) {
            imageView.setImageURI(uri);
        } else {
            throw new IllegalArgumentException("setImageURI: Illegal uri " + uri);
        }
    }

    /**
     * The string is checked exactly as given, before the file is opened.
     */
    public static FileInputStream newFileInputStream(String filepath)
            throws FileNotFoundException {
        //非法路径
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileInputStream: Illegal filepath " + filepath);
        }
        return new FileInputStream(filepath);
    }

    /**
     * The absolute path is checked, so a relative File is resolved first. A null File fails with
     * NullPointerException in getAbsolutePath before any check.
     */
    public static FileInputStream newFileInputStream(File file)
            throws FileNotFoundException {
        //非法路径
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileInputStream: Illegal file " + file);
        }
        return new FileInputStream(file);
    }

    /**
     * Opening the stream creates or truncates the file, so the check must come first.
     */
    public static FileOutputStream newFileOutputStream(String filepath)
            throws FileNotFoundException {
        //非法路径
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileOutputStream: Illegal filepath " + filepath);
        }
        return new FileOutputStream(filepath);
    }

    /**
     * append=true keeps the existing content; the path check is the same.
     */
    public static FileOutputStream newFileOutputStream(String filepath, boolean append)
            throws FileNotFoundException {
        //非法路径
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileOutputStream: Illegal filepath " + filepath);
        }
        return new FileOutputStream(filepath, append);
    }

    /**
     * The absolute path is checked, as in the other File overloads.
     */
    public static FileOutputStream newFileOutputStream(File file)
            throws FileNotFoundException {
        //非法路径
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileOutputStream: Illegal file " + file);
        }
        return new FileOutputStream(file);
    }

    /**
     * Combines the File absolute-path check with the append flag.
     */
    public static FileOutputStream newFileOutputStream(File file, boolean append)
            throws FileNotFoundException {
        //非法路径
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileOutputStream: Illegal file " + file);
        }
        return new FileOutputStream(file, append);
    }

    /**
     * Every FileWriter and FileReader overload follows the same pattern: File arguments are
     * checked by absolute path, and String arguments are checked as given.
     */
    public static FileWriter newFileWriter(File file) throws IOException {
        //非法路径
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileWriter: Illegal file " + file);
        }
        return new FileWriter(file);
    }

    public static FileWriter newFileWriter(String filepath) throws IOException {
        //非法路径
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileWriter: Illegal filepath " + filepath);
        }
        return new FileWriter(filepath);
    }

    public static FileWriter newFileWriter(File file, boolean append) throws IOException {
        //非法路径
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileWriter: Illegal file " + file);
        }
        return new FileWriter(file, append);
    }

    public static FileWriter newFileWriter(String filepath, boolean append) throws IOException {
        //非法路径
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileWriter: Illegal filepath " + filepath);
        }
        return new FileWriter(filepath, append);
    }

    public static FileReader newFileReader(File file) throws IOException {
        //非法路径
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileReader: Illegal file " + file);
        }
        return new FileReader(file);
    }

    public static FileReader newFileReader(String filepath) throws IOException {
        //非法路径
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileReader: Illegal filepath " + filepath);
        }
        return new FileReader(filepath);
    }

    /**
     * Null returns false, but a non-null invalid path throws from newFile rather than returning
     * false.
     */
    public static boolean exists(String filepath) {
        //非法路径
        if (filepath == null) {
            return false;
        }
        //创建文件
        return UriUtils.newFile(filepath).exists();
    }

    /**
     * No check is made here; only the String overload validates.
     */
    public static Uri fromFile(File file) {
        return Uri.fromFile(file);
    }

    /**
     * The path is validated by newFile before being turned into a file Uri, and an invalid path
     * throws.
     */
    public static Uri fromFile(String filepath) {
        return UriUtils.fromFile(UriUtils.newFile(filepath));
    }

    /**
     * A negative length is refused with IllegalArgumentException before allocation. Zero gives an
     * empty array.
     */
    public static File[] newFileArray(int length) {
        if (length < 0) {
            throw new IllegalArgumentException("newFileArray: Invalid length " + length);
        }
        return new File[length];
    }

    /**
     * Copies the references into a new array of the same length. The elements themselves are not
     * validated and may be null, and calling with no arguments gives an empty array.
     */
    public static File[] newFilesArray(File... files) {
        if (files == null) {
            throw new IllegalArgumentException("newFilesArray: Invalid files " + files);
        }
        int length = files.length;
        File[] array = new File[length];
        for (int i = 0; i < length; i++) {
            array[i] = files[i];
        }
        return array;
    }

    /**
     * The mode is passed through unchecked; RandomAccessFile itself throws
     * IllegalArgumentException for anything other than r, rw, rws or rwd.
     */
    public static RandomAccessFile newRandomAccessFile(String filepath, String mode) throws FileNotFoundException {
        //非法路径
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newRandomAccessFile: Illegal filepath " + filepath);
        }

        return new RandomAccessFile(filepath, mode);
    }

    /**
     * The absolute path is taken and checked by the String overload.
     */
    public static RandomAccessFile newRandomAccessFile(File file, String mode) throws FileNotFoundException {
        String filepath = file.getAbsolutePath();
        return UriUtils.newRandomAccessFile(filepath, mode);
    }

    /**
     * The URL is only required to be non-empty and is not put through the path check. Password
     * saving is switched off before loading.
     */
    public static void loadUrl(WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("loadUrl: Illegal url " + url);
        }
        //不保存密码
        webView.getSettings().setSavePassword(false);
        webView.loadUrl(url);
    }

    /**
     * The headers map must be non-empty; callers without headers use the two-argument overload.
     */
    public static void loadUrl(WebView webView, String url, Map<String, String> extraHeaders) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("loadUrl: Illegal url " + url);
        }
        if (extraHeaders == null || extraHeaders.isEmpty()) {
            throw new IllegalArgumentException("loadUrl: Illegal extraHeaders " + extraHeaders);
        }
        //不保存密码
        webView.getSettings().setSavePassword(false);
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Data, MIME type and encoding must all be non-empty before password saving is turned off and
     * the data is loaded.
     */
    public static void loadData(WebView webView, String data, String mimeType, String encoding) {
        if (TextUtils.isEmpty(data)) {
            throw new IllegalArgumentException("loadData: Illegal data " + data);
        }
        if (TextUtils.isEmpty(mimeType)) {
            throw new IllegalArgumentException("loadData: Illegal mimeType " + mimeType);
        }
        if (TextUtils.isEmpty(encoding)) {
            throw new IllegalArgumentException("loadData: Illegal encoding " + encoding);
        }
        //不保存密码
        webView.getSettings().setSavePassword(false);
        webView.loadData(data, mimeType, encoding);
    }

    /**
     * This is an instance method, unlike the rest, so it needs a UriUtils object. baseUrl may be
     * null or empty, while failUrl must be non-null but may be empty.
     */
    public void loadDataWithBaseURL(WebView webView, String baseUrl, String data,
                                    String mimeType, String encoding, String failUrl) {
        if (TextUtils.isEmpty(data)) {
            throw new IllegalArgumentException("loadDataWithBaseURL: Illegal data " + data);
        }
        if (TextUtils.isEmpty(mimeType)) {
            throw new IllegalArgumentException("loadDataWithBaseURL: Illegal mimeType " + mimeType);
        }
        if (TextUtils.isEmpty(encoding)) {
            throw new IllegalArgumentException("loadDataWithBaseURL: Illegal encoding " + encoding);
        }
        if (failUrl == null) {
            throw new IllegalArgumentException("loadDataWithBaseURL: Illegal failUrl " + failUrl);
        }
        //不保存密码
        webView.getSettings().setSavePassword(false);
        //加载字符串
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
    }

    /**
     * Blocks until a client connects; only the null case is handled here.
     */
    public static LocalSocket accept(LocalServerSocket localServerSocket) throws IOException {

        if (localServerSocket == null) {
            throw new IllegalArgumentException("accept: Illegal LocalServerSocket " + localServerSocket);
        }

        return localServerSocket.accept();
    }

    /**
     * Blocks until a connection arrives; a null server socket throws IllegalArgumentException
     * instead of NullPointerException.
     */
    public static Socket accept(ServerSocket serverSocket) throws IOException {

        if (serverSocket == null) {
            throw new IllegalArgumentException("accept: Illegal ServerSocket " + serverSocket);
        }

        return serverSocket.accept();
    }

    /**
     * FileNotFoundException is printed and null is returned, so callers must handle null. Other
     * exceptions from the provider propagate.
     */
    public static ParcelFileDescriptor openFile(ContentProvider dynamicProvider, Uri uri, String mode) {
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("Illegal uri " + uri);
        }

        try {
            return dynamicProvider.openFile(uri, mode);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Below KitKat the provider is not called and null is returned; null is also returned on
     * FileNotFoundException.
     */
    public static ParcelFileDescriptor openFile(ContentProvider dynamicProvider, Uri uri, String mode, CancellationSignal signal) {
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("Illegal uri " + uri);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return dynamicProvider.openFile(uri, mode, signal);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only the null case is checked before the socket's stream is returned.
     */
    public static InputStream getInputStream(SSLSocket sslSocket) throws IOException {
        if (sslSocket == null) {
            throw new IllegalArgumentException("getInputStream: Illegal SSLSocket " + sslSocket);
        }

        return sslSocket.getInputStream();
    }

    /**
     * Wraps the stream with the default buffer size after a null check.
     */
    public static BufferedOutputStream newBufferedOutputStream(OutputStream out) {

        if (out == null) {
            throw new IllegalArgumentException("newBufferedOutputStream: Illegal file ");
        }

        return new BufferedOutputStream(out);
    }

    /**
     * The size is passed through, and BufferedOutputStream throws IllegalArgumentException when it
     * is zero or negative.
     */
    public static BufferedOutputStream newBufferedOutputStream(OutputStream out, int size) {

        if (out == null) {
            throw new IllegalArgumentException("newBufferedOutputStream: Illegal file ");
        }

        return new BufferedOutputStream(out, size);
    }

    /**
     * Wraps the stream with the default buffer size after a null check.
     */
    public static BufferedInputStream newBufferInputStream(InputStream in) {

        if (in == null) {
            throw new IllegalArgumentException("newBufferedOutputStream: Illegal file ");
        }

        return new BufferedInputStream(in);
    }

    /**
     * A size of zero or less is refused by BufferedInputStream itself.
     */
    public static BufferedInputStream newBufferInputStream(InputStream in, int size) {

        if (in == null) {
            throw new IllegalArgumentException("newBufferedOutputStream: Illegal file ");
        }

        return new BufferedInputStream(in, size);
    }

    /**
     * Null, empty, or anything containing '=' fails. For example, "age" passes and "age=1" fails.
     * appendWhere also applies this to string values, so a quoted value containing '=' is refused
     * too.
     */
    public static boolean isWhereColumnValid(String column) {
        //空字符串错误
        if (TextUtils.isEmpty(column)) {
            return false;
        }

        //包含等号错误
        if (column.contains("=")) {
            return false;
        }

        return true;
    }

    /**
     * Only Integer, Long and Double match. Float, Short or BigDecimal fall through to the last
     * branch of appendWhere, which still appends them unquoted via toString().
     */
    public static boolean isDigit(Object object) {
        return object instanceof Integer
                || object instanceof Long
                || object instanceof Double;
    }

    /**
     * The column name is appended raw after the '=' check. For example, ("age", 30L) adds "age =
     * 30" and ("deleted", null) adds "deleted IS NULL" to the builder's WHERE clause.
     */
    public static void appendWhere(SQLiteQueryBuilder builder, String columnName, Object columnValue) {
        if (!isWhereColumnValid(columnName)) {
            //抛出非法异常
            throw new IllegalArgumentException("appendWhere: Invalid String columnName " + columnName);
        }

        //构造查询语句
        StringBuilder whereClauseStringBuilder = new StringBuilder();

        //where子句1
        whereClauseStringBuilder.append(columnName);

        // Numbers are appended unquoted. Strings are quoted and escaped, so O'Brien becomes
        // 'O''Brien'. A null value matches with IS NULL, and any other type is appended through
        // toString() unquoted.
        if (isDigit(columnValue)) {
            //数字无需引号
            whereClauseStringBuilder.append(" = ")
                    .append(columnValue);
        } else if (columnValue instanceof CharSequence) {
            //字符串作为参数
            String stringColumnValue = columnValue.toString();
            //参数合法性检查
            if (!isWhereColumnValid(stringColumnValue)) {
                //抛出非法异常
                throw new IllegalArgumentException("appendWhere: Invalid CharSequence " +
                        "columnValue " + stringColumnValue);
            }
            //字符串加上引号
            whereClauseStringBuilder.append(" = ");
            // Wraps the value in single quotes and doubles any embedded single quote.
            DatabaseUtils.appendEscapedSQLString(whereClauseStringBuilder, stringColumnValue);
        } else if (columnValue == null) {
            // IS NULL is used because "= NULL" never evaluates true in SQL.
            whereClauseStringBuilder.append(" IS NULL");
        } else {
            //冗余判断预留统一操作
            whereClauseStringBuilder.append(" = ")
                    .append(columnValue);
        }

        //追加查询语句
        builder.appendWhere(whereClauseStringBuilder.toString());
    }

    //危险操作
    public static Process execShell(String command) throws IOException {
        //exec shell cmd
        return Runtime.getRuntime().exec(command);
    }

    /**
     * The error stream is merged into the output stream, so reading getInputStream() alone drains
     * both. The process starts immediately, and the command array is not checked.
     */
    public static Process newProcessBuilder(String[] command) throws IOException {
        return new ProcessBuilder(command)
                .redirectErrorStream(true)
                .start();
    }

    /**
     * Returns the same Uri so the call can be chained, and throws for null or a rejected path.
     */
    public static Uri checkUri(Uri uri) {
        if (!isUriValid(uri)) {
            //非法uri路径
            throw new IllegalArgumentException("checkUri: Illegal uri " + uri);
        }
        return uri;
    }
}
