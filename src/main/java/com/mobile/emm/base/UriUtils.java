/*
 * Wraps Android ContentResolver, SQLiteDatabase, java.io file classes, ImageView, WebView and
 * ContentProvider calls so that a path or URI is checked before the wrapped call runs. Every check
 * goes through isPathValid into containsInvalidPathCharacters. That rule rejects null and accepts
 * empty. It refuses a path that, after backslashes become slashes and letters are lowercased,
 * holds a "../" sequence or its percent-encoded form, equals "..", or ends with "/..". A refused
 * argument makes the wrapper throw IllegalArgumentException before the underlying call; otherwise
 * arguments pass through unchanged. Other helpers build WHERE chunks, turn off WebView password
 * saving before loads, and forward socket, stream and process creation with only null checks.
 */
package com.mobile.emm.base;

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
 * Uri校验工具类，针对URI检查提供了CONTENTPROVIDER系列、ANDROID文件操作的所有系列工具方法，参数含有URI，FILE，URL的方法都会对其做检查.
 * 为了加快URI目录遍历检查的速度，URI校验时只检查路径，URL和URI的BASEURI等scheme和domain等都要求系统参数是正确的，这个不在检查范围内。
 */
public class UriUtils {

    /**
     * Log tag used only by isPathValid when it logs a rejected path.
     */
    private static final String TAG = "UriUtils";

    /** URI的路径不能出现的非法字符集 **/
    private static final Set<String> INVALID_URI_PATH_CHARACTERS = new HashSet<String>();
    static {
        // Matching is by substring against the normalized path, so entries must be lowercase and
        // use forward slashes, because containsInvalidPathCharacters lowercases and converts
        // backslashes before comparing.
        INVALID_URI_PATH_CHARACTERS.add("../");
        // Percent-encoded form of the previous entry; since the path is lowercased first,
        // "%2E%2E%2F" and mixed-case variants also match.
        INVALID_URI_PATH_CHARACTERS.add("%2e%2e%2f");
    }

    /**
     * 确认URI的路径是否含有非法字符.
     * @return  true表示含有非法字符，false表示不含非法字符
     */
    private static boolean containsInvalidPathCharacters(String path) {
        // Null or empty input is reported as having no bad sequences; isPathValid rejects null
        // separately before calling here.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Normalizing first lets one set of entries cover both separator styles and any letter
        // case, e.g. "a\\..\\b" becomes "a/../b" and is caught by the "../" entry.
        String normalizedPath = path.replace('\\', '/').toLowerCase(Locale.ROOT);
        for (String invalidCharacter: INVALID_URI_PATH_CHARACTERS) {
            if (normalizedPath.contains(invalidCharacter)) {
                return true;
            }
        }
        // A trailing ".." has no following slash, so the set misses it; this catches "/data/.."
        // and a bare "..", while names such as "..foo" or "a/..b" still pass.
        return normalizedPath.equals("..") || normalizedPath.endsWith("/..");
    }

    /**
     * 对Path进行校验.
     * @param path  文件路径字符串
     * @return   true表示path合法
     */
    public static boolean isPathValid(String path) {
        // Null is invalid, but an empty string skips the scan and reaches return true, so ""
        // counts as a valid path.
        if (path == null) {
            return false;
        }
        if (!TextUtils.isEmpty(path)) {
            // 确认path的合法性
            if (containsInvalidPathCharacters(path)) {
                // The full rejected path goes to the warning log before false is returned.
                Log.w(TAG, "isPathValid: contains invalid characters in path " + path);
                return false;
            }
        }
        return true;
    }

    /**
     * 对URI对象进行校验.
     * @param uri   待校验的URI
     * @return      true表示合法URI
     */
    public static boolean isUriValid(final Uri uri) {
        // When getPath returns null, as it can for a URI without a hierarchical path, isPathValid
        // rejects it.
        if (uri == null) {
            return false;
        }
        // 主机名、协议和端口不需要检查，这里只对URI的路径做简单检查
        String path = uri.getPath();
        // Query and fragment are not inspected either; only the path string decides the result.
        return isPathValid(path);
    }

    /**
     * Gives the same result as isPathValid, so SQL text and java.net.URI paths are judged by the
     * identical rule.
     */
    public static boolean isUriPathValid(String path) {
        if (path == null) {
            return false;
        }
        return isPathValid(path);
    }

    /**
     * 封装外部通过URI查询数据库方法，提升安全性.
     * @param cr                ContentResolver
     * @param uri               数据库地址
     * @param projection        查询列集合
     * @param selection         条件语句
     * @param selectionArgs     条件语句的替换字符串
     * @param sortOrder         排序参数
     * @return                  查询结果的CURSOR
     */
    public static Cursor query(ContentResolver cr, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // A null uri also fails here, so the resolver is never reached; selection and
        // selectionArgs are forwarded without inspection.
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("query: Illegal uri " + uri);
        }
        return cr.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * 重载的封装方法，获取ContentResolver.
     */
    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Context overload; context must be non-null because getContentResolver is called on it
        // before any check runs.
        return query(context.getContentResolver(), uri, projection, selection, selectionArgs,
                sortOrder);
    }

    /**
     * 封装传入rawQuery SQL的方法，提升安全性.
     * @param db                 数据库对象
     * @param sql                SQL语句
     * @param selectionArgs      条件语句的替换字符串
     * @return                   查询结果的CURSOR
     */
    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        // 传入的sql不是URI也不是URL，当他们的是URI看待合法性，也需要做内容检查
        if (!isUriPathValid(sql)) {
            // SQL text is judged by the path rule: a statement holding "../" anywhere, even inside
            // a string literal, or ending in "/.." is refused, a null sql throws here, and an
            // empty one is handed to the database.
            throw new IllegalArgumentException("rawQuery: Illegal sql " + sql);
        }
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * 封装传入delete URI对象的方法，提升安全性.
     * @param resolver          ContentResolver
     * @param uri               数据库地址
     * @param where             条件语句
     * @param selectionArgs     条件语句的替换字符串
     * @return                  删除的行数
     */
    public static int delete(ContentResolver resolver, Uri uri, String where,
            String[] selectionArgs) {
        // Same check-then-forward pattern as query; the deleted row count comes straight from the
        // resolver.
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("delete: Illegal uri " + uri);
        }
        return resolver.delete(uri, where, selectionArgs);
    }

    /**
     * The Context overloads for delete, update and insert fetch the ContentResolver and reuse the
     * resolver overload, so each operation keeps its uri check in one place.
     */
    public static int delete(Context context, Uri uri, String where, String[] selectionArgs) {
        return delete(context.getContentResolver(), uri, where, selectionArgs);
    }

    /**
     * 封装传入update方法配置的URI，提高安全性.
     * @param resolver       ContentResolver
     * @param uri            数据库地址
     * @param values         更新的列值
     * @param where          条件语句
     * @param selectionArgs  条件语句的替换字符串
     * @return               更新的行数
     */
    public static int update(ContentResolver resolver, Uri uri, ContentValues values, String where,
            String[] selectionArgs) {
        // Only the uri path is validated; values, where and selectionArgs are forwarded as given.
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("update: Illegal uri " + uri);
        }
        return resolver.update(uri, values, where, selectionArgs);
    }

    public static int update(Context context, Uri uri, ContentValues values, String where,
            String[] selectionArgs) {
        return update(context.getContentResolver(), uri, values, where, selectionArgs);
    }

    /**
     * 封装传入insert方法配置的URI，提高安全性.
     * @param resolver  ContentResolver
     * @param uri       数据库地址
     * @param values    插入的列及列值
     * @return          插入行的URI
     */
    public static Uri insert(ContentResolver resolver, Uri uri, ContentValues values) {
        // The resolver's result is returned unchanged, including a null result; the wrapper adds
        // only the uri check.
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("insert: Illegal uri " + uri);
        }
        return resolver.insert(uri, values);
    }

    public static Uri insert(Context context, Uri uri, ContentValues values) {
        return insert(context.getContentResolver(), uri, values);
    }

    /**
     * 封装传入execSQL的方法，提高安全性.
     * @param db     数据库对象
     * @param sql    执行的语句
     * @param args   语句执行的参数
     */
    public static void execSQL(final SQLiteDatabase db, String sql, String[] args) {
        // Both execSQL overloads apply the same rule as rawQuery; this one also forwards the bind
        // arguments to db.execSQL.
        if (!isUriPathValid(sql)) {
            throw new IllegalArgumentException("execSQL: Illegal sql " + sql);
        }
        db.execSQL(sql, args);
    }

    public static void execSQL(final SQLiteDatabase db, String sql) {
        if (!isUriPathValid(sql)) {
            throw new IllegalArgumentException("execSQL: Illegal sql " + sql);
        }
        db.execSQL(sql);
    }

    /**
     * 封装传入FILE文件的方法，提高安全性.
     * @param filepath filepath    文件路径名字符串
     * @return FILE
     */
    public static File newFile(String filepath) {
        // Only the whole string is checked, so relative paths pass as long as they hold no parent
        // step, e.g. "logs/a.txt" is accepted and "logs/../a.txt" refused.
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFile: Illegal filepath " + filepath);
        }
        return new File(filepath);
    }

    /**
     * The check runs on the joined path, so a filename such as "../x" is refused even when dirPath
     * is fine; empty parts make getFilePath throw first.
     */
    public static File newFile(String dirPath, String filename) {
        String filePath = getFilePath(dirPath, filename);
        return newFile(filePath);
    }

    /**
     * dirFile must be non-null; its absolute form is used, so a relative directory is resolved
     * against the working directory before joining.
     */
    public static File newFile(File dirFile, String filename) {
        String dirPath = dirFile.getAbsolutePath();
        return newFile(dirPath, filename);
    }

    /**
     * 封装通过传入URI对象方式创建FILE文件的方法，提高安全性.
     * @param uri URI    文件名的URI
     * @return FILE
     */
    public static File newFile(URI uri) {
        // Unlike the String overloads, a null URI yields null rather than an exception, so callers
        // must null-check the result.
        if (uri == null) {
            return null;
        }
        String path = uri.getPath();
        // java.net.URI.getPath is null for opaque URIs, so those are refused here; new File(URI)
        // then applies its own rules, such as requiring an absolute file-scheme URI.
        if (!isUriPathValid(path)) {
            throw new IllegalArgumentException("Illegal uri " + uri);
        }
        return new File(uri);
    }

    /**
     * 拼接路径，提高安全性.
     * @param dirPath  文件所在目录的路径名称
     * @param filename  文件名字符串
     * @return 拼接后的文件路径名
     */
    public static String getFilePath(String dirPath, String filename) {
        // Both parts must be non-empty; neither is path-checked here, because newFile validates
        // the combined result.
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(filename)) {
            throw new IllegalArgumentException(
                    "getFilePath: Illegal dirPath=" + dirPath + ", filename=" + filename);
        }

        String filePath;
        // Example: ("/sdcard", "a.txt") and ("/sdcard/", "a.txt") both give "/sdcard/a.txt", so no
        // separator is doubled; a filename that starts with a separator is joined as is.
        if (dirPath.endsWith(File.separator)) {
            filePath = dirPath + filename;
        } else {
            filePath = dirPath + File.separator + filename;
        }
        return filePath;

    }

    /**
     * 封装应用在android.widget.ImageView设置Uri的方法，提高安全性.
     * @param imageView ImageView  图像视图对象
     * @param uri       Uri        图像的URi
     */
    public static void setImageURI(ImageView imageView, Uri uri) {
        // A null view or a null uri returns silently and leaves the view unchanged, whereas a
        // non-null invalid uri throws.
        if (imageView == null) {
            return;
        }
        if (uri == null) {
            return;
        }
        // 对传入的uri进行合法性检查
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("setImageURI: Illegal uri " + uri);
        }
        imageView.setImageURI(uri);
    }

    /**
     * 封装创建FileInputStream的方法，提高安全性.
     * @param filepath  待打开文件路径
     * @return          FileInputStream
     */
    public static FileInputStream newFileInputStream(final String filepath) throws FileNotFoundException {
        // The String-based stream, reader and writer factories check the raw string, so a null
        // filepath throws IllegalArgumentException from the check rather than reaching the
        // constructor.
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException(
                    "newFileInputStream: Illegal filepath " + filepath);
        }
        return new FileInputStream(filepath);
    }

    /**
     * File overloads check getAbsolutePath, which resolves a relative file against the working
     * directory without collapsing "..", so new File("../x") still yields a path containing "../"
     * and is rejected; file must be non-null.
     */
    public static FileInputStream newFileInputStream(final File file) throws FileNotFoundException {
        // 对filepath要求绝对路径，android文件路径不能是..格式，要求绝对路径名
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileInputStream: Illegal file " + file);
        }
        return new FileInputStream(file);
    }

    /**
     * 封装创建FileOutputStream的方法，提高安全性.
     * @param filepath  待打开文件路径
     * @return          FileOutputStream
     */
    public static FileOutputStream newFileOutputStream(final String filepath)
            throws FileNotFoundException {
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException(
                    "newFileOutputStream: Illegal filepath " + filepath);
        }
        return new FileOutputStream(filepath);
    }

    /**
     * With append true, writes go to the end of an existing file instead of truncating it; the
     * path check is the same as in the one-argument overload.
     */
    public static FileOutputStream newFileOutputStream(final String filepath, final boolean append)
            throws FileNotFoundException {
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException(
                    "newFileOutputStream: Illegal filepath " + filepath);
        }
        return new FileOutputStream(filepath, append);
    }

    public static FileOutputStream newFileOutputStream(final File file)
            throws FileNotFoundException {
        // 对filepath要求绝对路径，android文件路径不能是..格式，要求绝对路径名
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileOutputStream: Illegal file " + file);
        }
        return new FileOutputStream(file);
    }

    public static FileOutputStream newFileOutputStream(final File file, final boolean append)
            throws FileNotFoundException {
        // 对filepath要求绝对路径，android文件路径不能是..格式，要求绝对路径名
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileOutputStream: Illegal file " + file);
        }
        return new FileOutputStream(file, append);
    }

    /**
     * 封装创建FileWriter的方法，提高安全性.
     * @param file  待打开文件
     * @return      FileWriter
     */
    public static FileWriter newFileWriter(File file) throws IOException {
        // 对filepath要求绝对路径，android文件路径不能是..格式，要求绝对路径名
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileWriter: Illegal file " + file);
        }
        return new FileWriter(file);
    }

    /**
     * FileWriter here uses the platform default charset; use the OutputStream factories when a
     * specific encoding is needed.
     */
    public static FileWriter newFileWriter(String filepath) throws IOException {
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileWriter: Illegal filepath " + filepath);
        }
        return new FileWriter(filepath);
    }

    public static FileWriter newFileWriter(File file, boolean append) throws IOException {
        // 对filepath要求绝对路径，android文件路径不能是..格式，要求绝对路径名
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileWriter: Illegal file " + file);
        }
        return new FileWriter(file, append);
    }

    public static FileWriter newFileWriter(String filepath, boolean append) throws IOException {
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileWriter: Illegal filepath " + filepath);
        }
        return new FileWriter(filepath, append);
    }

    /**
     * 封装创建FileReader的方法，提高安全性.
     * @param file  待打开文件
     * @return      FileReader
     */
    public static FileReader newFileReader(File file) throws IOException {
        // 对filepath要求绝对路径，android文件路径不能是..格式，要求绝对路径名
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileReader: Illegal file " + file);
        }
        return new FileReader(file);
    }

    /**
     * Like the writers, FileReader decodes with the platform default charset.
     */
    public static FileReader newFileReader(String filepath) throws IOException {
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileReader: Illegal filepath " + filepath);
        }
        return new FileReader(filepath);
    }

    /**
     * 判断文件路径所指的文件是否存在.
     * @param filepath 文件路径
     * @return 如果文件存在，返回"TRUE",否则返回"FALSE"
     */
    public static boolean exists(String filepath) {
        // Null gives false, but a path that breaks the rule makes newFile throw
        // IllegalArgumentException, so callers get an exception rather than false.
        if (filepath == null) {
            return false;
        }
        return newFile(filepath).exists();
    }

    /**
     * 对File创建Uri.
     * @param file  待创建的Java File对象
     * @return      返回URI
     */
    public static Uri fromFile(File file) {
        // No check is made here; any File is converted, and only the String overload below
        // validates, through newFile.
        return Uri.fromFile(file);
    }

    /**
     * 对File的路径filepath创建URI.
     * @param filepath  待创建的文件路径名
     * @return        返回URI
     */
    public static Uri fromFile(String filepath) {
        // A null or invalid filepath throws IllegalArgumentException from newFile before any Uri
        // is built.
        return fromFile(newFile(filepath));
    }

    /**
     * java.io.File对象数组的创建接口.
     * @param length 创建数组的长度
     * @return 创建好的File数组
     */
    public static File[] newFileArray(int length) {
        // Zero is allowed and gives an empty array; a negative length throws here before Java
        // would raise NegativeArraySizeException.
        if (length < 0) {
            throw new IllegalArgumentException("newFileArray: Invalid length " + length);
        }
        return new File[length];
    }

    /**
     * Makes a shallow copy: the returned array is new but holds the same File references, null
     * elements included; calling with no arguments gives an empty array, while a null array
     * throws.
     */
    public static File[] newFilesArray(File... files) {
        if (files == null) {
            throw new IllegalArgumentException("newFilesArray: Invalid files " + files);
        }
        int len = files.length;
        File[] array = new File[len];
        for (int i = 0; i < len; i++) {
            array[i] = files[i];
        }
        return array;
    }

    /**
     * RandomAccessFile的创建接口 .
     * @param filepath  文件路径
     * @param mode      打开模式，"r"只读，"rw"可读可写
     * @return 创建好的对象
     * @throws FileNotFoundException 找不到文件则抛出
     */
    public static RandomAccessFile newRandomAccessFile(final String filepath, final String mode)
            throws FileNotFoundException {
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException(
                    "newRandomAccessFile: Illegal filepath " + filepath);
        }
        return new RandomAccessFile(filepath, mode);
    }

    public static RandomAccessFile newRandomAccessFile(final File file,
            final String mode)
                    throws FileNotFoundException {
        String filepath = file.getAbsolutePath();
        return newRandomAccessFile(filepath, mode);
    }

    /**
     * loadUrl的接口 ，加载URL，必须关闭保存密码以提高安全性.
     * @param webView  WebView对象
     * @param url       加载的URL字符串
     */
    public static void loadUrl(WebView webView, String url) {
        // Only emptiness is checked; scheme and host are not inspected. Password saving is
        // switched off before the load, so the setting is already in place when the page starts.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("loadUrl: Illegal url " + url);
        }
        // 设置不保存密码
        webView.getSettings().setSavePassword(false);
        webView.loadUrl(url);
    }

    /**
     * loadUrl的接口 ，加载URL，必须关闭保存密码以提高安全性.
     * @param webView         WebView对象
     * @param url             加载的URL字符串
     * @param extraHeaders    加载URL配置的额外头参数
     */
    public static void loadUrl(WebView webView, String url, Map<String, String> extraHeaders) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("loadUrl: Illegal url " + url);
        }
        // A null or empty header map is refused, so callers with no headers must use the
        // two-argument loadUrl.
        if (extraHeaders == null || extraHeaders.isEmpty()) {
            throw new IllegalArgumentException("loadUrl: Illegal extraHeaders " + extraHeaders);
        }

        webView.getSettings().setSavePassword(false);
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * loadData的接口，加载HTML数据，必须关闭保存密码以提高安全性.
     * @param webView  WebView对象
     * @param data      HTML数据
     * @param mimeType  数据的MIME类型
     * @param encoding  数据的编码格式
     */
    public static void loadData(WebView webView, String data, String mimeType, String encoding) {
        // All three strings must be non-empty; their contents are not validated.
        if (TextUtils.isEmpty(data)) {
            throw new IllegalArgumentException("loadData: Illegal data " + data);
        }
        if (TextUtils.isEmpty(mimeType)) {
            throw new IllegalArgumentException("loadData: Illegal mimeType " + mimeType);
        }
        if (TextUtils.isEmpty(encoding)) {
            throw new IllegalArgumentException("loadData: Illegal encoding " + encoding);
        }
        // 设置不保存密码
        webView.getSettings().setSavePassword(false);
        webView.loadData(data, mimeType, encoding);
    }

    /**
     * loadDataWithBaseURL的接口，用于加载页面内资源.
     * @param webView   WebView对象
     * @param baseUrl   资源的请求URL
     * @param data      HTML数据
     * @param mimeType  数据的MIME类型
     * @param encoding  数据的编码格式
     * @param failUrl   加载失败的URL字符串
     */
    public void loadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType,
            String encoding, String failUrl) {
        // Unlike the other helpers this is an instance method, so it needs a UriUtils object;
        // baseUrl is passed through unchecked and may be null, while failUrl must be non-null but
        // may be empty.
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
        // 设置不保存密码
        webView.getSettings().setSavePassword(false);
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
    }

    /**
     * android.net.LocalServerSocket的Accept接口.
     * @return 接受的LocalSocket
     */
    public static LocalSocket accept(LocalServerSocket server) throws IOException {
        // Both accept overloads reject only null and then block in the server's accept until a
        // client connects.
        if (server == null) {
            throw new IllegalArgumentException("accept: Illegal LocalServerSocket " + server);
        }
        return server.accept();
    }

    /**
     * java.net.ServerSocket的accept接口.
     * @return 接受的Socket
     */
    public static Socket accept(ServerSocket server) throws IOException {
        if (server == null) {
            throw new IllegalArgumentException("accept: Illegal ServerSocket " + server);
        }
        return server.accept();
    }

    /**
     * openFile，校验URI后通过ContentProvider打开文件.
     * @param dynamicProvider   提供文件的ContentProvider对象
     * @param uri               文件查询的URI，表征要打开的文件的路径
     * @param mode              打开的方式
     * @return                  文件描述的PFD
     */
    public static ParcelFileDescriptor openFile(ContentProvider dynamicProvider, Uri uri,
            String mode) {
        // 检测uri是否合法
        if (!isUriValid(uri)) {
            // A bad uri throws, but a missing file does not: FileNotFoundException is caught,
            // printed and turned into null, so callers must handle a null descriptor.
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
     * openFile，校验URI后通过ContentProvider打开文件，API 19以下返回null.
     * @param dynamicProvider    ContentProvider对象
     * @param uri                查询的URI
     * @param mode               打开文件的模式
     * @param signal             取消方法嵌入
     * @return                   返回值
     */
    public static ParcelFileDescriptor openFile(ContentProvider dynamicProvider, Uri uri,
            String mode, CancellationSignal signal) {
        // 检测uri是否合法
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("Illegal uri " + uri);
        }
        // Below KitKat the provider is never called and null comes back, the same result as a
        // missing file; the uri check runs first, so an invalid uri throws on every API level.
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
     * socket.getInputStream方法的转接.
     * @param ssl    传入的Socket
     * @return       InputStream对象
     */
    public static InputStream getInputStream(SSLSocket ssl) throws IOException {
        // Only null is rejected; the stream is the socket's own input stream.
        if (ssl == null) {
            throw new IllegalArgumentException("getInputStream: Illegal SSLSocket " + ssl);
        }
        return ssl.getInputStream();
    }

    /**
     * 创建字节输出流的方法.
     * @param outputStream 输出流
     * @return BufferedOutputStream
     */
    public static BufferedOutputStream newBufferedOutputStream(OutputStream outputStream) {
        if (outputStream == null) {
            // Only null is rejected; BufferedOutputStream then uses its default buffer size.
            throw new IllegalArgumentException("newBufferedOutputStream: Illegal file ");
        }
        return new BufferedOutputStream(outputStream);
    }

    /**
     * 创建字节输出流的方法.
     * @param outputStream 输出流
     * @param size 缓存大小
     * @return BufferedOutputStream
     */
    public static BufferedOutputStream newBufferedOutputStream(OutputStream outputStream, int size) {
        if (outputStream == null) {
            throw new IllegalArgumentException("newBufferedOutputStream: Illegal file ");
        }
        // size is not checked here; BufferedOutputStream throws IllegalArgumentException itself
        // when size is zero or negative.
        return new BufferedOutputStream(outputStream, size);
    }

    /**
     * 判断拼接的where column是否合法，只能判断单字段的，如果是语句则无法判断.
     */
    public static boolean isWhereColumnValid(String whereColumn) {
        // Null or empty is invalid; otherwise any "=" rejects the text, e.g. "name" passes and
        // "name=1" fails, while operators such as "<" or "OR" are not caught.
        if (TextUtils.isEmpty(whereColumn)) {
            return false;
        }
        return !whereColumn.contains("=");
    }

    /** 判断传入的是否是数字 */
    public static boolean isDigit(Object obj) {
        // Only exact Integer, Long and Double boxes count; Float, Short and BigDecimal fall to the
        // quoted branch in appendWhere.
        return (obj instanceof Integer || obj instanceof Long || obj instanceof Double);
    }

    /**
     * 包装方法：appendWhere.
     * <p>
     * 注意columnName不能为包含=的表达式，本质是不准用我们提供的接口来做where语句，而只能用where本身的方法做。
     * 只接受处理字段名和值的where选项
     * 
     * @param qb 查询语句的拼接方法
     * @param columnName 字段名
     * @param columnValue 字段值
     */
    public static void appendWhere(SQLiteQueryBuilder qb, final String columnName,
            final Object columnValue) {
        // The column text is later inserted unquoted, so it must be a plain column name; the only
        // check is for "=".
        if (!isWhereColumnValid(columnName)) {
            throw new IllegalArgumentException(
                    "appendWhere: Invalid String columnName " + columnName);
        }
        StringBuilder inWhere = new StringBuilder(columnName);
        // Numbers are appended without quotes, e.g. ("age", 5) gives "age = 5".
        if (isDigit(columnValue)) {
            inWhere.append(" = ").append(columnValue);
        } else if (columnValue instanceof CharSequence) {
            String columnValueText = columnValue.toString();
            // Text values containing "=" are refused even though they are quoted below, e.g. "a=b"
            // throws while "bob" becomes "name = 'bob'".
            if (!isWhereColumnValid(columnValueText)) {
                throw new IllegalArgumentException(
                        "appendWhere: Invalid CharSequence columnValue " + columnValueText);
            }
            inWhere.append(" = ");
            // appendEscapedSQLString wraps the text in single quotes and doubles any embedded
            // quote, so "o'k" becomes 'o''k'.
            DatabaseUtils.appendEscapedSQLString(inWhere, columnValueText);
        } else if (columnValue == null) {
            // A null value becomes an IS NULL test, because "= NULL" never matches a row in SQL.
            inWhere.append(" IS NULL");
        } else {
            inWhere.append(" = ");
            // Any other object is quoted by its string form, e.g. Boolean.TRUE gives "flag =
            // 'true'" and Float 1.5f gives "x = '1.5'".
            DatabaseUtils.appendEscapedSQLString(inWhere, String.valueOf(columnValue));
        }
        // SQLiteQueryBuilder joins chunks from repeated appendWhere calls without a separator, so
        // a second condition needs an AND supplied by the caller.
        qb.appendWhere(inWhere.toString());
    }

    /**
     * 创建android的Process类.
     */
    public static Process execShell(String command) throws IOException {
        // No checks are made; Runtime.exec with a single string splits it on whitespace, so
        // arguments containing spaces need newProcessBuilder.
        return Runtime.getRuntime().exec(command);
    }

    /**
     * 创建Android的ProcessBuilder类的封装函数.
     * @param cmd       待执行的命令字符串，必须通过传递参数的方式进行
     * @return          执行后的进程
     */
    public static Process newProcessBuilder(String[] cmd) throws IOException {
        // Each array element becomes one argument with no shell parsing; stderr is merged into
        // stdout, so reading the returned Process's getInputStream drains both.
        return new ProcessBuilder(cmd).redirectErrorStream(true).start();
    }
}
