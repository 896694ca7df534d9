/*
 * Drives the UriUtils wrappers under Robolectric and fixes the contract they share. Each wrapper
 * forwards to the matching Android or java.io call, but a null argument, or a path, URI or SQL
 * text holding a parent-directory segment, makes it throw IllegalArgumentException instead. The
 * path and URI predicates are tested directly first. The same refusal is then checked on each
 * entry point tested: content providers, SQLite, files, image views, web views, sockets and
 * processes. Each test builds its own objects from the application context and its files
 * directory, and the content tests register the ItemsProvider helper before touching its
 * authority.
 */
package com.mobile.emm.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.LocalServerSocket;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talmeto.testsupport.ItemsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {

    /**
     * Every file test writes under this application's files directory, so the paths built from it
     * are real, writable locations.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final File dir = context.getFilesDir();

    @Test
    public void validatesPathsAndUris() {
        assertTrue(UriUtils.isPathValid("/data/a.txt"));
        // An empty path counts as valid while null does not, so this check cannot be relied on to
        // reject blank input.
        assertTrue(UriUtils.isPathValid(""));
        assertFalse(UriUtils.isPathValid(null));
        // Dot-dot is refused as a middle segment, percent-encoded in either letter case, as the
        // final segment, and when followed by a backslash instead of a slash.
        assertFalse(UriUtils.isPathValid("/data/../etc"));
        assertFalse(UriUtils.isPathValid("/data/%2e%2e%2fetc"));
        assertFalse(UriUtils.isPathValid("/data/%2E%2E%2Fetc"));
        assertFalse(UriUtils.isPathValid("/data/.."));
        assertFalse(UriUtils.isPathValid("/data/..\\etc"));
        // Dots inside a name are allowed: only a whole '..' segment is refused, so 'a..b' passes.
        assertTrue(UriUtils.isPathValid("a..b/c"));
        // The URI check applies the same rule to a URI's path; the provider's items URI is the
        // known-good case.
        assertTrue(UriUtils.isUriValid(ItemsProvider.ITEMS));
        assertFalse(UriUtils.isUriValid(Uri.parse("content://a/b/../c")));
        assertFalse(UriUtils.isUriValid(null));
        assertFalse(UriUtils.isUriPathValid(null));
        assertFalse(UriUtils.isUriPathValid("a/../b"));
    }

    @Test
    public void accessesContentThroughContextAndResolver() {
        // The test provider must be registered before any call below so the resolver can route the
        // items URI to it.
        ItemsProvider.register();
        ContentValues values = new ContentValues();
        values.put("name", "first");
        // Context and ContentResolver overloads are mixed so both forwarding paths run; the first
        // insert is expected to get row id 1, which the update then selects.
        assertEquals(1, ContentUris.parseId(UriUtils.insert(context, ItemsProvider.ITEMS, values)));
        values.put("name", "renamed");
        // Putting 'name' again replaces the earlier value in the same ContentValues, and exactly
        // one row must be reported as changed.
        assertEquals(1, UriUtils.update(context.getContentResolver(), ItemsProvider.ITEMS, values, "_id = ?", new String[] {"1"}));
        try (Cursor cursor = UriUtils.query(context, ItemsProvider.ITEMS, new String[] {"name"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("renamed", cursor.getString(0));
        }
        // A delete with no selection removes every row, and the count of 1 shows the single
        // inserted row was all there was.
        assertEquals(1, UriUtils.delete(context, ItemsProvider.ITEMS, null, null));
        // The authority is valid but the path climbs a level, so each operation must throw
        // whichever overload is called.
        Uri bad = Uri.parse("content://" + ItemsProvider.AUTHORITY + "/../items");
        assertThrows(IllegalArgumentException.class, () -> UriUtils.query(context.getContentResolver(), bad, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> UriUtils.insert(context.getContentResolver(), bad, values));
        assertThrows(IllegalArgumentException.class, () -> UriUtils.update(context, bad, values, null, null));
        assertThrows(IllegalArgumentException.class, () -> UriUtils.delete(context.getContentResolver(), bad, null, null));
    }

    @Test
    public void runsSqlStatements() {
        // SQLiteDatabase.create(null) opens an in-memory database, so nothing written here
        // outlives the test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        UriUtils.execSQL(db, "CREATE TABLE t (path TEXT)");
        // The value travels as a bound argument, separate from the SQL text that the wrapper
        // checks.
        UriUtils.execSQL(db, "INSERT INTO t VALUES (?)", new String[] {"/data/a"});
        try (Cursor cursor = UriUtils.rawQuery(db, "SELECT path FROM t WHERE path = ?", new String[] {"/data/a"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("/data/a", cursor.getString(0));
        }
        // The check reads the SQL text itself, so a '..' is refused even inside a quoted string
        // literal.
        assertThrows(IllegalArgumentException.class, () -> UriUtils.execSQL(db, "DELETE FROM t WHERE path = '../x'"));
        assertThrows(IllegalArgumentException.class, () -> UriUtils.rawQuery(db, null, null));
    }

    @Test
    public void appendWhereQuotesTextAndRefusesEquals() {
        // Each appendWhere call adds to the builder's WHERE text, which SQLiteQueryBuilder wraps
        // in parentheses when the query is built.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("t");
        // A number is written unquoted as 'age = 42'; the next call carries its own ' AND ' joiner
        // in the column text, because the helper adds only ' = ' and the value.
        UriUtils.appendWhere(builder, "age", 42);
        // A text value is put in single quotes with each embedded quote doubled, so one apostrophe
        // in the value becomes two in the literal.
        UriUtils.appendWhere(builder, " AND name", "O'Brien");
        assertEquals("SELECT * FROM t WHERE (age = 42 AND name = 'O''Brien')",
                builder.buildQuery(null, null, null, null, null, null));
        // A column argument that contains '=' is refused.
        assertThrows(IllegalArgumentException.class, () -> UriUtils.appendWhere(builder, "a=1", 1));
        // This value is refused although a lone apostrophe was accepted just above, so the refusal
        // comes from the rest of its text, not from quoting.
        assertThrows(IllegalArgumentException.class, () -> UriUtils.appendWhere(builder, "name", "x' OR 1=1"));
    }

    @Test
    public void buildsFilesAndPaths() {
        // The expected path is joined by hand with File.separator so every helper is compared
        // against one literal result.
        String path = dir.getAbsolutePath() + File.separator + "a.txt";
        assertEquals(path, UriUtils.getFilePath(dir.getAbsolutePath(), "a.txt"));
        // A trailing separator on the parent is not doubled when the name is joined.
        assertEquals(path, UriUtils.getFilePath(dir.getAbsolutePath() + File.separator, "a.txt"));
        assertEquals(new File(path), UriUtils.newFile(path));
        assertEquals(new File(path), UriUtils.newFile(dir.getAbsolutePath(), "a.txt"));
        assertEquals(new File(path), UriUtils.newFile(dir, "a.txt"));
        assertEquals(new File(path), UriUtils.newFile(new File(path).toURI()));
        // A null URI yields null rather than an exception, unlike the null arguments refused
        // elsewhere in this test.
        assertNull(UriUtils.newFile((java.net.URI) null));
        // a.txt is never created here, so exists must be false; a null path also gives false
        // instead of throwing.
        assertFalse(UriUtils.exists(path));
        assertFalse(UriUtils.exists(null));
        // fromFile yields a file-scheme URI whose path is the absolute path unchanged.
        assertEquals("file://" + path, UriUtils.fromFile(path).toString());
        assertEquals(3, UriUtils.newFileArray(3).length);
        File[] files = {new File("a"), new File("b")};
        // newFilesArray returns a different array holding equal elements, so writing into the
        // result leaves the caller's array alone.
        assertNotSame(files, UriUtils.newFilesArray(files));
        assertArrayEquals(files, UriUtils.newFilesArray(files));
        // A parent-relative child name, an empty parent, a negative length and a null array each
        // throw IllegalArgumentException rather than the JDK's own exception.
        assertThrows(IllegalArgumentException.class, () -> UriUtils.newFile(dir, "../b"));
        assertThrows(IllegalArgumentException.class, () -> UriUtils.getFilePath("", "a.txt"));
        assertThrows(IllegalArgumentException.class, () -> UriUtils.newFileArray(-1));
        assertThrows(IllegalArgumentException.class, () -> UriUtils.newFilesArray((File[]) null));
    }

    @Test
    public void writesAndReadsFileStreams() throws Exception {
        // The three writes must run in this order: the first stream creates or truncates s.txt and
        // the next two append, giving 'abc'; without append mode the last writer would leave only
        // 'c'.
        File file = new File(dir, "s.txt");
        // Closing the buffered stream flushes the byte through to the file stream it wraps.
        try (OutputStream out = UriUtils.newBufferedOutputStream(UriUtils.newFileOutputStream(file.getPath()))) {
            out.write('a');
        }
        try (OutputStream out = UriUtils.newFileOutputStream(file, true)) {
            out.write('b');
        }
        try (Writer writer = UriUtils.newFileWriter(file.getPath(), true)) {
            writer.write("c");
        }
        assertTrue(UriUtils.exists(file.getPath()));
        // The same three bytes are read back through a reader, an input stream and a random-access
        // file.
        try (BufferedReader reader = new BufferedReader(UriUtils.newFileReader(file))) {
            assertEquals("abc", reader.readLine());
        }
        try (InputStream in = UriUtils.newFileInputStream(file)) {
            assertEquals("abc", new String(in.readAllBytes()));
        }
        try (RandomAccessFile raf = UriUtils.newRandomAccessFile(file, "r")) {
            // Offset 2 is the third byte, which the appending writer wrote as 'c'.
            raf.seek(2);
            assertEquals('c', raf.read());
        }
        // Concatenating a File with a string uses its path, giving an absolute path with a parent
        // segment that must be refused.
        assertThrows(IllegalArgumentException.class, () -> UriUtils.newFileInputStream(dir + "/../x"));
        assertThrows(IllegalArgumentException.class, () -> UriUtils.newFileWriter(new File(dir, "../x")));
        assertThrows(IllegalArgumentException.class, () -> UriUtils.newBufferedOutputStream(null));
    }

    @Test
    public void setsImageUri() throws Exception {
        // A real 2x2 PNG is written so the image view has something it can decode.
        File png = new File(dir, "i.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(context);
        // A null URI is accepted and leaves the view with no drawable.
        UriUtils.setImageURI(view, null);
        assertNull(view.getDrawable());
        // The URI is a bare absolute path with no scheme, and the view must still end up with a
        // drawable.
        UriUtils.setImageURI(view, Uri.parse(png.getAbsolutePath()));
        assertNotNull(view.getDrawable());
        assertThrows(IllegalArgumentException.class, () -> UriUtils.setImageURI(view, Uri.parse(dir + "/../i.png")));
    }

    @Test
    public void loadsWebViewWithPasswordSavingOff() {
        // Before each load call password saving is switched back on, so each assertion shows that
        // the call itself turned it off.
        WebView webView = new WebView(context);
        ShadowWebView shadow = shadowOf(webView);
        // A single-entry header map; the shadow must record the same map that was passed.
        Map<String, String> headers = Collections.singletonMap("X-Token", "t");
        webView.getSettings().setSavePassword(true);
        UriUtils.loadUrl(webView, "https://example.org/a");
        assertEquals("https://example.org/a", shadow.getLastLoadedUrl());
        assertFalse(webView.getSettings().getSavePassword());
        webView.getSettings().setSavePassword(true);
        UriUtils.loadUrl(webView, "https://example.org/b", headers);
        assertEquals(headers, shadow.getLastAdditionalHttpHeaders());
        assertFalse(webView.getSettings().getSavePassword());
        webView.getSettings().setSavePassword(true);
        UriUtils.loadData(webView, "<p>hi</p>", "text/html", "utf-8");
        assertEquals("text/html", shadow.getLastLoadData().mimeType);
        assertFalse(webView.getSettings().getSavePassword());
        webView.getSettings().setSavePassword(true);
        // loadDataWithBaseURL is an instance method, hence the new UriUtils().
        new UriUtils().loadDataWithBaseURL(webView, "https://example.org/", "<p>x</p>", "text/html", "utf-8", "about:blank");
        assertEquals("https://example.org/", shadow.getLastLoadDataWithBaseURL().baseUrl);
        assertFalse(webView.getSettings().getSavePassword());

        // An empty URL and a null header map are both refused.
        assertThrows(IllegalArgumentException.class, () -> UriUtils.loadUrl(webView, ""));
        assertThrows(IllegalArgumentException.class, () -> UriUtils.loadUrl(webView, "https://example.org/", null));
        // These messages are compared exactly, trailing space included, so the wording the
        // wrappers build must stay in this form.
        assertEquals("loadData: Illegal mimeType ", assertThrows(IllegalArgumentException.class,
                () -> UriUtils.loadData(webView, "<p>hi</p>", "", "utf-8")).getMessage());
        assertEquals("loadData: Illegal encoding ", assertThrows(IllegalArgumentException.class,
                () -> UriUtils.loadData(webView, "<p>hi</p>", "text/html", "")).getMessage());
        assertEquals("loadDataWithBaseURL: Illegal mimeType ", assertThrows(IllegalArgumentException.class,
                () -> new UriUtils().loadDataWithBaseURL(webView, null, "<p>x</p>", "", "utf-8", "")).getMessage());
        assertEquals("loadDataWithBaseURL: Illegal encoding ", assertThrows(IllegalArgumentException.class,
                () -> new UriUtils().loadDataWithBaseURL(webView, null, "<p>x</p>", "text/html", "", "")).getMessage());
        // With valid mime type and encoding, a null history URL (alongside the null base URL) must
        // still be refused.
        assertThrows(IllegalArgumentException.class,
                () -> new UriUtils().loadDataWithBaseURL(webView, null, "<p>x</p>", "text/html", "utf-8", null));
    }

    @Test
    public void acceptsSocketsAndReadsSslStream() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 takes any free port and a backlog of 1 covers the single client; resources open
        // in order, so the client has connected before accept runs and accept returns at once
        // instead of blocking.
        try (ServerSocket server = new ServerSocket(0, 1, loopback);
                Socket client = new Socket(loopback, server.getLocalPort());
                Socket accepted = UriUtils.accept(server)) {
            // The byte 7 sent by the client must arrive on the accepted socket, showing it is the
            // connected peer.
            client.getOutputStream().write(7);
            assertEquals(7, accepted.getInputStream().read());
            // The SSL socket is layered over the plain client with autoClose false, so the outer
            // try keeps ownership of the client; getInputStream must hand back the SSL socket's
            // own stream object.
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(client, loopback.getHostAddress(), server.getLocalPort(), false);
            assertSame(ssl.getInputStream(), UriUtils.getInputStream(ssl));
        }
        // null is refused for both the java.net and the android.net server socket overloads.
        assertThrows(IllegalArgumentException.class, () -> UriUtils.accept((ServerSocket) null));
        assertThrows(IllegalArgumentException.class, () -> UriUtils.accept((LocalServerSocket) null));
        assertThrows(IllegalArgumentException.class, () -> UriUtils.getInputStream(null));
    }

    @Test
    public void opensFilesThroughProvider() throws Exception {
        // register returns the provider instance, so openFile is called on it directly rather than
        // through a resolver.
        ItemsProvider provider = ItemsProvider.register();
        // The file is written into the files directory under the name that the URI's last segment
        // carries.
        try (Writer writer = UriUtils.newFileWriter(new File(dir, "f.txt"))) {
            writer.write("content");
        }
        Uri uri = Uri.withAppendedPath(ItemsProvider.ITEMS, "f.txt");
        // AutoCloseInputStream closes the descriptor when the stream is closed, so the try block
        // releases it.
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(UriUtils.openFile(provider, uri, "r"))) {
            assertEquals("content", new String(in.readAllBytes()));
        }
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(
                UriUtils.openFile(provider, uri, "r", new CancellationSignal()))) {
            assertEquals("content", new String(in.readAllBytes()));
        }
        // A file that does not exist gives null instead of an exception.
        assertNull(UriUtils.openFile(provider, Uri.withAppendedPath(ItemsProvider.ITEMS, "missing"), "r"));
        assertThrows(IllegalArgumentException.class,
                () -> UriUtils.openFile(provider, Uri.parse("content://" + ItemsProvider.AUTHORITY + "/../f.txt"), "r"));
    }

    @Test
    public void runsProcessesWithStderrMerged() throws Exception {
        // execShell runs the string through a shell, so the output includes echo's trailing
        // newline.
        Process shell = UriUtils.execShell("echo shell");
        assertEquals("shell\n", new String(shell.getInputStream().readAllBytes()));
        // The command writes to stdout and then to stderr; both lines arrive on the input stream,
        // which holds only if newProcessBuilder merges stderr into stdout.
        Process process = UriUtils.newProcessBuilder(new String[] {"sh", "-c", "echo out; echo err >&2"});
        // The output is read to the end before waitFor, so the child cannot block on a full pipe
        // while the test waits.
        assertEquals("out\nerr\n", new String(process.getInputStream().readAllBytes()));
        assertEquals(0, process.waitFor());
    }
}
