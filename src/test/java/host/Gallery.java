package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;

/**
 * The phone's media store (the `media` provider, as MediaStore reads it), holding the pictures of the phone's
 * gallery folder (Pictures of its external storage): two small pictures are put there when the phone starts, as
 * a phone holds its owner's photos. Each picture is one row of a files table whose columns (size, width,
 * height, mime type, bucket) are read from the file; a query is answered by that table with the caller's
 * columns, selection, order and limit, and a row's URI opens its file.
 */
public class Gallery extends ContentProvider {
    private SQLiteDatabase db;

    /** Puts the pictures in the gallery folder and registers the media store over it. */
    static void install() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        picture(new File(folder, "sea.jpg"), 160, 120, 0x2E6FD8);
        picture(new File(folder, "leaf.png"), 96, 128, 0x3BA55C);
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** A picture of rings in one colour around its top left corner (some KB: pickers take a file under 1 KB for no photo). */
    private static void picture(File file, int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, rgb + (x * x + y * y) / 8 % 32 * 0x010101);
        try {
            ImageIO.write(image, file.getName().endsWith(".png") ? "png" : "jpeg", file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                + " media_type INTEGER, width INTEGER, height INTEGER, duration INTEGER, _size INTEGER, orientation INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER)");
        // the thumbnails the media store has made of its pictures: none yet, so readers decode the picture itself
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = folder.listFiles();
        if (files != null) for (File f : files) add(f);
        return true;
    }

    private void add(File file) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        String mime;
        try {
            mime = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return;
        }
        if (mime == null || bounds.outWidth <= 0) return;
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("mime_type", mime);
        row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        row.put("width", bounds.outWidth);
        row.put("height", bounds.outHeight);
        row.put("duration", 0);
        row.put("_size", file.length());
        row.put("orientation", 0);
        row.put("bucket_id", file.getParentFile().getPath().toLowerCase().hashCode());
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        db.insert("files", null, row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        if (args == null) args = Bundle.EMPTY;
        return select(uri, projection, args.getString("android:query-arg-sql-selection"),
                args.getStringArray("android:query-arg-sql-selection-args"),
                args.getString("android:query-arg-sql-sort-order"), args.getString("android:query-arg-sql-limit"));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return select(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    private Cursor select(Uri uri, String[] projection, String selection, String[] args, String order, String limit) {
        String sql = "SELECT " + (projection == null ? "*" : String.join(", ", projection))
                + (uri.getPathSegments().contains("thumbnails") ? " FROM thumbnails" : " FROM files")
                + (selection == null || selection.isEmpty() ? "" : " WHERE " + selection)
                + (order == null || order.isEmpty() ? "" : " ORDER BY " + order)
                + (limit == null || limit.isEmpty() ? "" : " LIMIT " + limit);
        return db.rawQuery(sql, args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = db.rawQuery("SELECT _data FROM files WHERE _id = ?", new String[] {uri.getLastPathSegment()})) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = db.rawQuery("SELECT mime_type FROM files WHERE _id = ?", new String[] {uri.getLastPathSegment()})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
