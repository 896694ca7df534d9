/*
 * Checks arguments before passing file, content-provider, database, WebView and socket calls on to
 * the platform call of the same name. Path checks go through isPathValid, which rejects strings
 * that contain a parent-directory step. isUriValid and isUriPathValid feed it a Uri's path or a
 * raw string, and each Uri, file and stream wrapper throws IllegalArgumentException when the check
 * fails. The other wrappers reject null or empty arguments, and appendWhere builds one escaped
 * equality clause. The process helpers start commands with no checks. The only state is the fixed
 * blocklist, filled once in the static block.
 */
package com.talmeto.debugconfig.utils;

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

public class UriUtils {
    private static final String TAG = "UriUtils";

    //黑名单
    private static final Set<String> INVALID_URI_PATH_CHARACTERS = new HashSet<String>();
    static {
        INVALID_URI_PATH_CHARACTERS.add("../");
        INVALID_URI_PATH_CHARACTERS.add("%2e%2e%2f");
    }

    private static boolean containsInvalidPathCharacters(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Normalizing first means "..\" and "%2E%2E%2F" match the same entries as "../".
        // Locale.ROOT makes the lowercasing independent of the device language.
        String normalizedPath = path.replace('\\', '/').toLowerCase(Locale.ROOT);
        for (String invalidCharacters : INVALID_URI_PATH_CHARACTERS) {
            if (normalizedPath.contains(invalidCharacters)) {
                return true;
            }
        }
        // Catches a trailing parent step with no slash after it, such as ".." or "a/..", which the
        // substring checks miss. "a..b" passes because it neither equals ".." nor ends with "/..".
        return normalizedPath.equals("..") || normalizedPath.endsWith("/..");
    }

    /**
     * Null is invalid, but an empty string is valid because the character check is skipped for it.
     * Any other path is valid unless containsInvalidPathCharacters flags it.
     */
    public static boolean isPathValid(String path) {
        if (path == null) {
            return false;
        }

        if (!TextUtils.isEmpty(path)) {
            if (containsInvalidPathCharacters(path)) {
                Log.w(TAG, "isPathValid: contains invalid characters in path " + path);
                return false;
            }
        }
        return true;
    }

    public static boolean isUriValid(Uri uri) {
        if (uri == null) {
            return false;
        }
        // Only the path component is checked; the scheme, authority and query are not. Uri.getPath
        // can return null, for example for an opaque Uri, and isPathValid then reports it invalid.
        String path = uri.getPath();
        return isPathValid(path);
    }

    /**
     * Behaves like isPathValid. The SQL helpers below pass whole statements through it, so any
     * statement text containing "../" or ending in ".." is rejected.
     */
    public static boolean isUriPathValid(String uriPath) {
        if (uriPath == null) {
            return false;
        }
        return isPathValid(uriPath);
    }

    public static Cursor query(ContentResolver cr, Uri uri, String[] projection,
            String selection, String[] selectionArgs,
            String sortOrder) {

        // Throws before the resolver is touched, so no query runs for a rejected Uri.
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("query: Illegal uri " + uri);
        }
        return cr.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return query(context.getContentResolver(), uri, projection, selection, selectionArgs, sortOrder);
    }

    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        // Only the SQL text goes through the path blocklist. The selection arguments are passed on
        // unchecked.
        if (!isUriPathValid(sql)) {
            throw new IllegalArgumentException("rawQuery: Illegal sql " + sql);
        } else {
            return db.rawQuery(sql, selectionArgs);
        }

    }

    public static int delete(ContentResolver resolver, Uri uri, String where, String[] selectionArgs) {
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("delete: Illegal uri " + uri);
        }
        return resolver.delete(uri, where, selectionArgs);
    }

    /**
     * The Context overloads only look up the ContentResolver and delegate, so each check lives in
     * a single method.
     */
    public static int delete(Context context, Uri uri, String where, String[] selectionArgs) {
        return delete(context.getContentResolver(), uri, where, selectionArgs);
    }

    public static int update(ContentResolver resolver, Uri uri, ContentValues values, String where,
            String[] selectionArgs) {
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("update: Illegal uri " + uri);
        }
        return resolver.update(uri, values, where, selectionArgs);
    }

    public static int update(Context context, Uri uri, ContentValues values, String where,
            String[] selectionArgs) {
        return update(context.getContentResolver(), uri, values, where, selectionArgs);
    }

    public static Uri insert(ContentResolver resolver, Uri uri, ContentValues values) {
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("insert: Illegal uri " + uri);
        }
        return resolver.insert(uri, values);
    }

    public static Uri insert(Context context, Uri uri, ContentValues values) {
        return insert(context.getContentResolver(), uri, values);
    }

    public static void execSQL(SQLiteDatabase db, String sql, String[] args) {
        // Same blocklist check as rawQuery; args are not inspected.
        if (!isUriPathValid(sql)) {
            throw new IllegalArgumentException("execSQL: Illegal sql " + sql);
        }
        db.execSQL(sql, args);
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        if (!isUriPathValid(sql)) {
            throw new IllegalArgumentException("execSQL: Illegal sql " + sql);
        }
        db.execSQL(sql);
    }

    public static File newFile(String filepath) {
        // A null path fails isPathValid and throws IllegalArgumentException here.
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFile: Illegal filepath " + filepath);
        }

        try {
            // Builds the File through its String constructor by reflection. Any reflection
            // failure, including an exception thrown inside the constructor, is rethrown wrapped
            // in RuntimeException.
            return File.class.getConstructor(String.class).newInstance(filepath);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


    }

    public static File newFile(String dirPath, String filename) {
        // The directory and name are joined first, so the check covers the combined path. An empty
        // part throws from getFilePath.
        String filePath = getFilePath(dirPath, filename);
        return newFile(filePath);
    }

    public static File newFile(File dirFile, String filename) {
        // Uses the absolute path, so a relative dirFile is resolved against the working directory
        // before joining.
        String dirPath = dirFile.getAbsolutePath();
        return newFile(dirPath, filename);
    }

    public static File newFile(URI uri) {
        // Unlike the String overload, a null URI returns null instead of throwing.
        if (uri == null) {
            return null;
        }
        // java.net.URI.getPath returns the decoded path, so a percent-encoded parent step is
        // already plain "../" when it is checked.
        if (!isUriPathValid(uri.getPath())) {
            throw new IllegalArgumentException("Illegal uri " + uri);
        }
        try {
            return File.class.getConstructor(URI.class).newInstance(uri);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String getFilePath(String dirPath, String filename) {
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(filename)) {
            throw new IllegalArgumentException("getFilePath: Illegal dirPath=" + dirPath + ", filename=" + filename);
        }
        String filePath;
        // Avoids a doubled separator: ("/data", "a.txt") and ("/data/", "a.txt") both give
        // "/data/a.txt".
        if (dirPath.endsWith(File.separator)) {
            filePath = dirPath + filename;
        } else {
            filePath = dirPath + File.separator + filename;
        }
        return filePath;
    }


    public static void setImageURI(ImageView imageView, Uri uri) {
        // A null view or Uri is ignored without error, but a Uri that fails validation throws.
        if (imageView == null || uri == null) {
            return;
        }
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("setImageURI: Illegal uri " + uri);
        }
        imageView.setImageURI(uri);
    }

    public static FileInputStream newFileInputStream(String filepath) throws FileNotFoundException {
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileInputStream: Illegal filepath " + filepath);
        }
        return new FileInputStream(filepath);
    }

    public static FileInputStream newFileInputStream(File file) throws FileNotFoundException {
        // The File overloads check the absolute path, so a relative file is judged after
        // resolution. A null file fails on getAbsolutePath before any check.
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileInputStream: Illegal file " + file);
        }
        return new FileInputStream(file);
    }

    public static FileOutputStream newFileOutputStream(String filepath) throws FileNotFoundException {
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileOutputStream: Illegal filepath " + filepath);
        }
        return new FileOutputStream(filepath);
    }

    public static FileOutputStream newFileOutputStream(String filepath, boolean append) throws FileNotFoundException {
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileOutputStream: Illegal filepath " + filepath);
        }
        // When append is true, writing starts at the end of an existing file instead of truncating
        // it.
        return new FileOutputStream(filepath, append);
    }

    public static FileOutputStream newFileOutputStream(File file) throws FileNotFoundException {
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileOutputStream: Illegal file " + file);
        }
        return new FileOutputStream(file);
    }

    public static FileOutputStream newFileOutputStream(File file, boolean append) throws FileNotFoundException {
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileOutputStream: Illegal file " + file);
        }
        return new FileOutputStream(file, append);
    }

    public static FileWriter newFileWriter(File file) throws IOException {
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileWriter: Illegal file " + file);
        }

        return new FileWriter(file);
    }

    public static FileWriter newFileWriter(String filepath) throws IOException {
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileWriter: Illegal filepath " + filepath);
        }

        return new FileWriter(filepath);
    }

    public static FileWriter newFileWriter(File file, boolean append) throws IOException {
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

    public static FileReader newFileReader(File file) throws IOException {
        if (!isPathValid(file.getAbsolutePath())) {
            throw new IllegalArgumentException("newFileReader: Illegal file " + file);
        }
        return new FileReader(file);
    }


    public static FileReader newFileReader(String filepath) throws IOException {
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newFileReader: Illegal filepath " + filepath);
        }
        return new FileReader(filepath);
    }

    public static boolean exists(String filepath) {
        // A null path gives false. A path that fails validation still throws from newFile instead
        // of returning false.
        return filepath == null ? false : newFile(filepath).exists();
    }

    public static Uri fromFile(File file) {
        return Uri.fromFile(file);
    }

    public static Uri fromFile(String filepath) {
        File file = newFile(filepath);
        return fromFile(file);
    }

    public static File[] newFileArray(int length) {
        // Zero is allowed and gives an empty array.
        if (length < 0) {
            throw new IllegalArgumentException("newFileArray: Invalid length " + length);
        }
        return new File[length];
    }

    public static File[] newFilesArray(File... files) {
        if (files == null) {
            throw new IllegalArgumentException("newFilesArray: Invalid files " + files);
        }

        // Copies element by element into a new array, so later changes to the caller's array do
        // not affect the result. The File objects themselves are shared.
        int len = files.length;
        File[] array = new File[len];
        for (int i = 0; i < len; i++) {
            array[i] = files[i];
        }
        return array;
    }

    public static RandomAccessFile newRandomAccessFile(String filepath, String mode) throws FileNotFoundException {
        if (!isPathValid(filepath)) {
            throw new IllegalArgumentException("newRandomAccessFile: Illegal filepath " + filepath);
        }
        return new RandomAccessFile(filepath, mode);
    }

    public static RandomAccessFile newRandomAccessFile(File file, String mode) throws FileNotFoundException {
        // Validation happens in the String overload, on the absolute path.
        String filepath = file.getAbsolutePath();
        return newRandomAccessFile(filepath, mode);
    }

    public static void loadUrl(WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("loadUrl: Illegal url " + url);
        }
        // Password saving is switched off on the view's settings before each load.
        webView.getSettings().setSavePassword(false);
        webView.loadUrl(url);
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> extraHeaders) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("loadUrl: Illegal url " + url);
        }

        // Unlike the two-argument overload, this one also requires a non-empty header map.
        if (extraHeaders == null || extraHeaders.isEmpty()) {
            throw new IllegalArgumentException("loadUrl: Illegal extraHeaders " + extraHeaders);
        }
        webView.getSettings().setSavePassword(false);
        webView.loadUrl(url, extraHeaders);
    }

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
        webView.getSettings().setSavePassword(false);
        webView.loadData(data, mimeType, encoding);
    }

    /**
     * Unlike its neighbours this is an instance method, so it needs a UriUtils object. baseUrl is
     * not checked and may be null, while failUrl must be non-null but may be empty.
     */
    public void loadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType, String encoding, String failUrl) {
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
        webView.getSettings().setSavePassword(false);
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
    }


    /**
     * Only null is rejected. accept then blocks until a client connects.
     */
    public static LocalSocket accept(LocalServerSocket serverSocket) throws IOException {
        if (serverSocket == null) {
            throw new IllegalArgumentException("accept: Illegal LocalServerSocket " + serverSocket);
        }
        return serverSocket.accept();
    }

    public static Socket accept(ServerSocket serverSocket) throws IOException {
        if (serverSocket == null) {
            throw new IllegalArgumentException("accept: Illegal ServerSocket " + serverSocket);
        }
        return serverSocket.accept();
    }

    public static ParcelFileDescriptor openFile(ContentProvider dynamicProvider, Uri uri, String mode) {
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("Illegal uri " + uri);
        }

        try {
            // When the provider throws FileNotFoundException, the stack trace is printed and null
            // is returned, so callers must check the descriptor for null.
            return dynamicProvider.openFile(uri, mode);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ParcelFileDescriptor openFile(ContentProvider dynamicProvider, Uri uri, String mode, CancellationSignal signal) {
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("Illegal uri " + uri);
        }

        // The four-argument openFile exists only from KITKAT on. On older devices this returns
        // null without calling the provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return dynamicProvider.openFile(uri, mode, signal);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //添加对SSLSocket的封装，代替socket.getInputStream()，但只是针对SSLSocket
    public static InputStream getInputStream(SSLSocket sslSocket) throws IOException {
        // Only null is rejected. Handshake and stream errors come from the socket as IOException.
        if (sslSocket == null) {
            throw new IllegalArgumentException("getInputStream: Illegal SSLSocket " + sslSocket);
        }
        return sslSocket.getInputStream();
    }

    public static BufferedOutputStream newBufferedOutputStream(OutputStream out) {
        // The buffered-stream helpers reject only a null stream. The size overloads pass size on
        // unchecked, so a non-positive size fails in the stream constructor.
        if (out == null) {
            throw new IllegalArgumentException("newBufferedOutputStream: Illegal file ");
        }

        return new BufferedOutputStream(out);
    }

    public static BufferedOutputStream newBufferedOutputStream(OutputStream out, int size) {
        if (out == null) {
            throw new IllegalArgumentException("newBufferedOutputStream: Illegal file ");
        }

        return new BufferedOutputStream(out, size);
    }

    public static BufferedInputStream newBufferInputStream(InputStream in) {
        if (in == null) {
            throw new IllegalArgumentException("newBufferedOutputStream: Illegal file ");
        }

        return new BufferedInputStream(in);
    }

    public static BufferedInputStream newBufferInputStream(InputStream in, int size) {
        if (in == null) {
            throw new IllegalArgumentException("newBufferedOutputStream: Illegal file ");
        }

        return new BufferedInputStream(in, size);
    }


    /**
     * Rejects empty strings and anything containing '=', so a column name cannot carry a
     * comparison of its own.
     */
    public static boolean isWhereColumnValid(String column) {
        if (TextUtils.isEmpty(column)) {
            return false;
        }
        return !column.contains("=");
    }

    public static boolean isDigit(Object object) {
        return object instanceof Integer || object instanceof Long || object instanceof Double;
    }

    public static void appendWhere(SQLiteQueryBuilder queryBuilder, String columnName, Object columnValue) {
        if (!isWhereColumnValid(columnName)) {
            throw new IllegalArgumentException("appendWhere: Invalid String columnName " + columnName);
        }
        // Order of branches: Integer, Long and Double are written unquoted; strings are rejected
        // if they contain '=' and are otherwise quoted with sqlEscapeString; null becomes IS NULL;
        // other Numbers and Booleans are written unquoted; anything else is quoted through
        // String.valueOf. For example ("name", "bob") gives name = 'bob', and ("age", 3) gives age
        // = 3.
        StringBuilder where = new StringBuilder(columnName);
        if (isDigit(columnValue)) {
            where.append(" = ").append(columnValue);
        } else if (columnValue instanceof CharSequence) {
            String value = columnValue.toString();
            // A string value containing '=' is rejected even though it would be quoted, so a value
            // such as "a=b" cannot be matched through this method.
            if (!isWhereColumnValid(value)) {
                throw new IllegalArgumentException("appendWhere: Invalid CharSequence columnValue " + value);
            }
            where.append(" = ").append(DatabaseUtils.sqlEscapeString(value));
        } else if (columnValue == null) {
            where.append(" IS NULL");
        } else if (columnValue instanceof Number || columnValue instanceof Boolean) {
            where.append(" = ").append(columnValue);
        } else {
            where.append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(columnValue)));
        }
        // SQLiteQueryBuilder places appended chunks one after another, with nothing between them,
        // inside one WHERE group, and ANDs that group with the selection later passed to query.
        queryBuilder.appendWhere(where.toString());
    }

    public static Process execShell(String command) throws IOException {
        // Runtime.exec splits the string on whitespace and runs it with no shell, so quotes, pipes
        // and redirections are not interpreted.
        return Runtime.getRuntime().exec(command);
    }

    // 错误流合并到输出流，调用方只需读取 inputStream
    public static Process newProcessBuilder(String[] cmd) throws IOException {
        // cmd[0] is the program and the rest are its arguments, passed as given without splitting.
        return new ProcessBuilder(cmd).redirectErrorStream(true).start();
    }

    public static Uri checkUri(Uri uri) {
        // Returns the same Uri, so the check can be used inline inside another call.
        if (!isUriValid(uri)) {
            throw new IllegalArgumentException("checkUri: Illegal uri " + uri);
        }
        return uri;
    }


}
