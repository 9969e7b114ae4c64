/*
 * Static helpers that share no state except four system-bar fields. Many methods read one field of
 * a safe-parcel stream: the caller passes the field's header int, extractSize turns it into a byte
 * length, fixed-size readers then demand an exact length, and variable-length readers return null
 * for length zero or read the value and move the cursor to the field's end. readHeader opens an
 * object and returns its end position, which checkFullyRead later compares with the cursor. The
 * rest are thread and argument checks, log wrappers with prefixed tags, once-only status and
 * navigation bar height measurement cached in static fields, and lookups of system properties,
 * settings and files that fall back instead of throwing.
 */
package cn.galberia.autosystembar;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvivel.weathergp.util.encryption.EncryptionCharset;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class SafeParcelHelper {

    /**
     * Status bar height in pixels, written only by initStatusBarHeight; 0 until that runs.
     */
    public static int statusBarHeight;
    /**
     * Set on the first initStatusBarHeight call before measuring, so later calls return at once
     * whether or not the measurement worked.
     */
    public static boolean statusBarHeightReady;
    /**
     * Real display height minus usable height, in pixels; left unchanged when the reflective
     * lookup fails.
     */
    public static int navBarHeight;
    /**
     * The same once-only guard as statusBarHeightReady, for initNavBarHeight.
     */
    public static boolean navBarHeightReady;

    public SafeParcelHelper() {
    }

    @KeepForSdk
    public static void checkMainThread(String errorMessage) {
        // Compares loopers, so a thread with no looper at all also counts as off the main thread;
        // checkNotMainThread below is the inverse test.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    @KeepForSdk
    public static boolean objectsEqual(@Nullable Object a, @Nullable Object b) {
        // Reference equality first covers two nulls; otherwise a's equals decides, so a null a
        // with a non-null b is unequal.
        return a == b || (a != null && a.equals(b));
    }

    @KeepForSdk
    public static void checkNotMainThread(String errorMessage) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Pattern shared by the variable-length readers below: a size of 0 means the field was written
     * as null and nothing more is consumed; otherwise the value is read and the cursor is set to
     * the recorded start plus size, so the next field is reached even if the value used fewer
     * bytes than declared.
     */
    public static byte[] readByteArray(Parcel parcel, int index) {
        int size = extractSize(parcel, index);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        } else {
            byte[] result = parcel.createByteArray();
            parcel.setDataPosition(position + size);
            return result;
        }
    }

    /**
     * Wraps the checked NoSuchAlgorithmException in an unchecked IllegalArgumentException, so
     * callers need no try block for a bad algorithm name.
     */
    public static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            throw new IllegalArgumentException(noSuchAlgorithmException);
        }
    }

    public static String logTag(String tag) {
        // Prepends a fixed prefix, so each logging helper below writes under the same tag
        // namespace.
        return "TransportRuntime." + tag;
    }

    public static String[] readStringArray(Parcel parcel, int index) {
        int size = extractSize(parcel, index);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        } else {
            String[] result = parcel.createStringArray();
            parcel.setDataPosition(position + size);
            return result;
        }
    }

    public static ArrayList<String> readStringArrayList(Parcel parcel, int index) {
        int size = extractSize(parcel, index);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        } else {
            ArrayList<String> result = parcel.createStringArrayList();
            parcel.setDataPosition(position + size);
            return result;
        }
    }

    public static void checkFullyRead(Parcel parcel, int index) {
        // Throws when the cursor is anywhere other than the end returned by readHeader, whether
        // short of it or past it.
        if (parcel.dataPosition() != index) {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + index, parcel);
        }
    }

    public static boolean readBoolean(Parcel parcel, int index) {
        // Booleans are stored as a 4-byte int; any nonzero value reads as true.
        enforceSize(parcel, index, 4);
        return parcel.readInt() != 0;
    }

    public static float readFloat(Parcel parcel, int index) {
        enforceSize(parcel, index, 4);
        return parcel.readFloat();
    }

    public static IBinder readBinder(Parcel parcel, int index) {
        int size = extractSize(parcel, index);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        } else {
            IBinder result = parcel.readStrongBinder();
            parcel.setDataPosition(position + size);
            return result;
        }
    }

    public static int readInt(Parcel parcel, int index) {
        // Fixed-size readers call enforceSize first, so a field whose length is not exactly 4 (8
        // for longs) fails instead of being misread.
        enforceSize(parcel, index, 4);
        return parcel.readInt();
    }

    public static Integer readIntegerObject(Parcel parcel, int index) {
        int size = extractSize(parcel, index);
        // Unlike readInt, a length of 0 gives null, so a boxed Integer can carry a missing value.
        if (size == 0) {
            return null;
        } else {
            checkExactSize(parcel, size, 4);
            return parcel.readInt();
        }
    }

    public static long readLong(Parcel parcel, int index) {
        enforceSize(parcel, index, 8);
        return parcel.readLong();
    }

    public static int extractSize(Parcel parcel, int index) {
        // When the upper 16 bits of the header are all ones, the real length follows as a separate
        // int, which is read and advances the cursor; otherwise the upper 16 bits are the length.
        // For example 0x00080003 gives 8 with nothing read, while 0xFFFF0003 reads the next int.
        return (index & 0xffff0000) != 0xffff0000 ? index >> 16 & 0xffff : parcel.readInt();
    }

    public static void skipField(Parcel parcel, int index) {
        // Jumps over the payload without decoding it, using the same size rule as the readers.
        int size = extractSize(parcel, index);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    @KeepForSdk
    public static Objects.ToStringHelper wrapObject(Object instance) {
        return Objects.toStringHelper(instance);
    }

    public static String readString(Parcel parcel, int index) {
        int size = extractSize(parcel, index);
        int initial = parcel.dataPosition();
        if (size == 0) {
            return null;
        } else {
            String result = parcel.readString();
            parcel.setDataPosition(initial + size);
            return result;
        }
    }

    @NonNull
    @KeepForSdk
    public static <T> T requireNonNull(@Nullable T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        } else {
            return value;
        }
    }

    @KeepForSdk
    public static String requireNonEmptyString(String value) {
        // TextUtils.isEmpty treats null and an empty string alike, so both throw.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        } else {
            return value;
        }
    }

    public static String interleave(String first, String second) {
        int diff = first.length() - second.length();
        // Accepts only a first string equal in length to the second or one longer, so characters
        // alternate starting with the first; "ace" and "bd" give "abcde". Any other length pair
        // throws.
        if (diff >= 0 && diff <= 1) {
            int length = first.length();
            StringBuilder builder = new StringBuilder(length + second.length());

            for (int i = 0; i < first.length(); ++i) {
                builder.append(first.charAt(i));
                if (second.length() > i) {
                    builder.append(second.charAt(i));
                }
            }

            return builder.toString();
        } else {
            throw new IllegalArgumentException("Invalid input received");
        }
    }

    public static Parcel readNestedParcel(Parcel parcel, int index) {
        int size = extractSize(parcel, index);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        } else {
            // The copy comes from Parcel's pool and holds exactly the field's size bytes; the
            // caller owns it.
            Parcel result = Parcel.obtain();
            result.appendFrom(parcel, position, size);
            parcel.setDataPosition(position + size);
            return result;
        }
    }

    public static int readHeader(Parcel parcel) {
        // The object header has the same form as a field header: its low 16 bits must match the
        // fixed object id and its size gives the payload length.
        int index = parcel.readInt();
        int size = extractSize(parcel, index);
        int position = parcel.dataPosition();
        if ((0xffff & index) != 20293) {
            throw new SafeParcelReader.ParseException("Expected object header. Got 0x" + Integer.toHexString(index), parcel);
        } else {
            // End is start plus size; a size of 40 read with the cursor at 8 gives 48. A sum below
            // the start means the int overflowed, and one beyond dataSize points past the data.
            index = size + position;
            if (index < position || index > parcel.dataSize()) {
                throw new SafeParcelReader.ParseException("Size read is invalid start=" + position + " end=" + index, parcel);
            } else {
                return index;
            }
        }

    }

    public static void checkExactSize(Parcel parcel, int size, int expected) {
        // Builds the same message as enforceSize, but takes a size already extracted and reads
        // nothing from the parcel.
        if (size != expected) {
            String hex = Integer.toHexString(size);
            StringBuilder builder = new StringBuilder(hex.length() + 46);
            builder.append("Expected size ");
            builder.append(expected);
            builder.append(" got ");
            builder.append(size);
            builder.append(" (0x");
            builder.append(hex);
            builder.append(")");
            throw new SafeParcelReader.ParseException(builder.toString(), parcel);
        }
    }

    public static byte[] getBytes(String value) {
        Charset charset = EncryptionCharset.CHARSET;
        // Null in gives null out rather than throwing; encoding uses the charset held in
        // EncryptionCharset.
        return value == null ? null : value.getBytes(charset);
    }

    @KeepForSdk
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void logInfo(String tag, String message) {
        Log.i(logTag(tag), message);
    }

    public static BigInteger readBigInteger(Parcel parcel, int index) {
        int size = extractSize(parcel, index);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        byte[] bytes = parcel.createByteArray();
        parcel.setDataPosition(position + size);
        // The bytes are read as a two's-complement big-endian value, as BigInteger's byte
        // constructor expects.
        return new BigInteger(bytes);
    }

    @KeepForSdk
    public static String requireNonEmptyWithMessage(String string, Object obj) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(String.valueOf(obj));
        }
        return string;
    }

    public static void initStatusBarHeight(View view) {
        if (statusBarHeightReady) {
            return;
        }
        statusBarHeightReady = true;
        Context context = view.getContext();
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection and
            // resolves it to pixels with this view's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Field field = c.getField("status_bar_height");
            Object obj = field.get(c.newInstance());
            int id = Integer.parseInt(obj.toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        } catch (Throwable e) {
            // On any failure of the reflective path, falls back to the top edge of the root view's
            // visible display frame.
            Rect rect = new Rect();
            SafeParcelHelper.getRootView(view).getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }
    }

    @NonNull
    @KeepForSdk
    public static <T> T requireNonNullWithMessage(T obj, Object obj2) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(obj2));
        }
        return obj;
    }

    public static void enforceSize(Parcel parcel, int index, int expected) {
        // Unlike checkExactSize, extracts the size from the header itself, so a long-form header
        // consumes its length int here.
        int size = extractSize(parcel, index);
        if (size != expected) {
            String hex = Integer.toHexString(size);
            StringBuilder builder = new StringBuilder(hex.length() + 46);
            builder.append("Expected size ");
            builder.append(expected);
            builder.append(" got ");
            builder.append(size);
            builder.append(" (0x");
            builder.append(hex);
            builder.append(")");
            throw new SafeParcelReader.ParseException(builder.toString(), parcel);
        }
    }

    public static void initNavBarHeight(View view) {

        if (navBarHeightReady) {
            return;
        }
        navBarHeightReady = true;

        // Uses the window manager's default display, not necessarily the display the view is shown
        // on.
        Display display = ((WindowManager) view.getContext().getSystemService(Context
                .WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            // getRealMetrics is looked up reflectively and gives the full height including system
            // decorations, while getSize gives the usable area; 2340 real and 2214 usable rows
            // give a 126 px navigation bar. Any failure leaves navBarHeight unchanged.
            Method method = display.getClass().getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);

            int realHeight = metrics.heightPixels;
            Point point = new Point();
            display.getSize(point);

            navBarHeight = realHeight - point.y;
        } catch (Exception e) {
        }
    }

    @KeepForSdk
    public static void checkStateWithMessage(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static void logDebug(String tag, String format, Object arg) {
        // One argument fills one format slot; logDebugFormat below takes any number of them.
        Log.d(logTag(tag), String.format(format, arg));
    }

    public static void logDebugFormat(String tag, String format, Object... args) {
        Log.d(logTag(tag), String.format(format, args));
    }

    @KeepForSdk
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void logError(String tag, String errorMessage, Throwable ex) {
        Log.e(logTag(tag), errorMessage, ex);
    }

    public static View getRootView(View view) {
        ViewParent parent = view.getParent();
        // the top view's parent is not a View
        return parent instanceof View ? getRootView((View) parent) : view;
    }

    public static Bundle readBundle(Parcel parcel, int index) {
        int size = extractSize(parcel, index);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle bundle = parcel.readBundle();
        parcel.setDataPosition(position + size);
        return bundle;
    }

    @KeepForSdk
    public static void checkHandlerThread(Handler handler) {
        // Compares the calling thread's looper with the handler's, so a thread without a looper
        // also fails the check.
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Must be called on the handler thread");
        }
    }

    public static BigDecimal readBigDecimal(Parcel parcel, int index) {
        int size = extractSize(parcel, index);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        } else {
            // The field holds the unscaled value's bytes followed by an int scale; bytes {0x04,
            // 0xD2} with scale 2 give 1234 × 10^-2 = 12.34.
            byte[] bytes = parcel.createByteArray();
            int scale = parcel.readInt();
            parcel.setDataPosition(position + size);
            return new BigDecimal(new BigInteger(bytes), scale);
        }
    }

    public static <T> ArrayList<T> readTypedArrayList(Parcel in, int index, Parcelable.Creator<T> creator) {
        int size = extractSize(in, index);
        int position = in.dataPosition();
        if (size == 0) {
            return null;
        } else {
            ArrayList<T> result = in.createTypedArrayList(creator);
            in.setDataPosition(position + size);
            return result;
        }
    }


    public static <T> T[] readTypedArray(Parcel in, int index, Parcelable.Creator<T> creator) {
        int size = extractSize(in, index);
        int position = in.dataPosition();
        if (size == 0) {
            return null;
        } else {
            T[] result = in.createTypedArray(creator);
            in.setDataPosition(position + size);
            return result;
        }
    }

    public static String getSystemProperty(String name, String defaultValue) {
        try {
            // android.os.SystemProperties is hidden from the public SDK, so it is reached by
            // reflection; any failure returns the given default, and so does an unset property.
            Class c = Class.forName("android.os.SystemProperties");
            Method method = c.getMethod("get", String.class, String.class);
            defaultValue = (String) method.invoke(c, name, defaultValue);
            return defaultValue;
        } catch (Exception e) {
        }
        return defaultValue;
    }


    public static <T extends Parcelable> T readParcelable(Parcel in, int index, Parcelable.Creator<T> creator) {
        int size = extractSize(in, index);
        int position = in.dataPosition();
        if (size == 0) {
            return null;
        } else {
            // The creator reads from the cursor without being told the field size; the size only
            // repositions the cursor afterwards.
            T result = creator.createFromParcel(in);
            in.setDataPosition(position + size);
            return result;
        }
    }

    public static String getSettingsString(Context context, String name) {
        try {
            // Any exception from the resolver yields null, the same result as an unset setting.
            return Settings.System.getString(context.getContentResolver(), name);
        } catch (Exception e) {
        }
        return null;
    }

    public static String readFile(File file) {
        FileReader fr = null;
        char cs[] = new char[8192];
        CharArrayWriter writer = null;
        String result = null;
        try {
            fr = new FileReader(file);
            writer = new CharArrayWriter();
            // Copies 8192-character chunks until read reports no more characters; FileReader
            // decodes with the platform's default charset.
            for (int i; (i = fr.read(cs)) > 0; ) {
                writer.write(cs, 0, i);
            }
            // Reached only if every chunk was read, so any exception leaves the result null.
            result = writer.toString();
        } catch (Exception e) {

        } finally {
            try {
                // Closing is attempted whatever happened above, and a failure to close is ignored.
                if (fr != null)
                    fr.close();
            } catch (Exception e) {
            }
        }

        return result;
    }
}
