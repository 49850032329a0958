/*
 * Keeps a type tag and an untyped value, and implements many unrelated interfaces whose methods
 * cast value to the class they need. Calling a method on an instance whose value holds another
 * class fails with ClassCastException. The constructors choose the tag and build or wrap the
 * object stored in value. The larger methods encode UPC-A barcodes through an EAN-13 writer,
 * decode Reed-Solomon codewords over a GaloisField, write a request body as JSON params, and read
 * lines from the socket field through a buffered reader cached per socket.
 */
package app.wrapper;

import ads.AdapterExtras;
import ads.Ads;

import android.content.ClipData;
import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonWriter;
import android.view.ContentInfo;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.fragment.app.FragmentController;

import barcode.Ean13Writer;

import checks.Checks;

import clip.ContentClip;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.Ff;
import app.tasks.CallbackRunnable;
import com.google.android.gms.internal.ads.Y3;
import com.google.android.gms.internal.ads.Z3;
import com.google.android.gms.internal.ads.a8;
import com.google.android.gms.internal.ads.bw;
import com.google.android.gms.internal.ads.ik;
import com.google.android.gms.internal.ads.ke;
import com.google.android.gms.internal.ads.qf;
import com.google.android.gms.internal.ads.vv;
import view.SwipeDismissBehavior;

import content.ContentInfoHelper;

import com.google.zxing.BarcodeFormat;
import encoding.BarcodeWriter;

import events.EventListener;

import focus.FocusRunnable;

import host.Disposable;
import host.Host;
import host.Listener;
import host.Notifier;

import input.ContentClip31;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.zxing.common.BitMatrix;

import params.Digests;
import params.ParamWriter;

import registry.Registry;

import sync.Gate;

import telemetry.Telemetry;

import tracking.AdHolder;
import tracking.Tracker;

import util.Strings;

import view.BuilderCompat;
import view.CompatInfo;
import view.InsetsCompat;
import view.Source;
import view.ViewCompat;

import widget.TextViewWrapper;

public class SocketConnection implements BarcodeWriter, CompatInfo, Source, AccessibilityViewCommand, EventListener, vv, Listener, Ff, Y3, ParamWriter {

    /**
     * Fixed at construction. Here only the int constructor and toString branch on it; other
     * methods rely on value's runtime class.
     */
    public final int type;
    /**
     * Its class depends on the constructor used, for example ContentInfo for type 5 or GaloisField
     * when decode is called.
     */
    public Object value;
    /**
     * Cast to java.net.Socket by readLine, close and closeSocket; it is public and can be
     * reassigned from outside.
     */
    public Object socket;
    public Object job;
    /**
     * Cached reader together with the socket it was built for, so readLine can tell when socket
     * has been replaced.
     */
    private BufferedReader reader;
    private Object readerSocket;


    /**
     * Sets only the tag; value stays null and flag is never read.
     */
    public SocketConnection(int type, boolean flag) {
        this.type = type;
    }

    /**
     * Codes 10, 11 and 24 get special values; any other code gets an Ean13Writer, which encode
     * needs.
     */
    public SocketConnection(int i) {
        this.type = i;
        switch (i) {
            case 10:
                AdapterExtras adapterExtras = new AdapterExtras();
                this.value = adapterExtras;
                // Seeds one key that putAdapterExtras removes when extras ask for emulator live
                // ads.
                adapterExtras.keys.add("");
                return;
            case 11:
                this.value = Registry.INSTANCE;
                return;
            case 24:
                this.value = new ConcurrentHashMap<>();
                new AtomicInteger(0);
                return;
            default:
                this.value = new Ean13Writer(0);
                return;
        }
    }

    public SocketConnection(ClipData clipData, int i) {
        this.type = 4;
        this.value = ContentInfoHelper.build(clipData, i);
    }

    /**
     * getClass throws NullPointerException on a null argument before the field is set.
     */
    public SocketConnection(ContentInfo contentInfo) {
        this.type = 5;
        contentInfo.getClass();
        this.value = (ContentInfo) contentInfo;
    }

    public SocketConnection(Uri uri, ClipDescription clipDescription, Uri linkUri) {
        this.type = 13;
        // SDK 25 and above use ContentClip31; older versions use ContentClip.
        this.value = Build.VERSION.SDK_INT >= 25 ? new ContentClip31(uri, clipDescription, linkUri) : new ContentClip(uri, clipDescription, linkUri, 6);
    }

    public SocketConnection(View view) {
        this.type = 7;
        SocketConnection insetsCompat;
        // From SDK 30 the insets wrapper holds the view directly; below that the view is wrapped
        // in a nested instance tagged 6.
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsCompat compat = new InsetsCompat(view, 6);
            insetsCompat = compat;
            compat.view = view;
        } else {
            insetsCompat = new SocketConnection(view, 6);
        }
        this.value = insetsCompat;
    }

    public SocketConnection(WindowInsetsController insetsController) {
        this.type = 7;
        InsetsCompat insetsCompat = new InsetsCompat(null, 6);
        insetsCompat.controller = insetsController;
        this.value = insetsCompat;
    }

    public SocketConnection(EditText editText) {
        this.type = 19;
        Checks.requireNonNull(editText, "editText cannot be null");
        this.value = new ik(editText);
    }

    public SocketConnection(TextView textView) {
        this.type = 20;
        Checks.requireNonNull(textView, "textView cannot be null");
        this.value = new TextViewWrapper(textView);
    }

    /**
     * The caller must pass an object matching the methods that will be called for this type.
     */
    public SocketConnection(Object obj, int i) {
        this.type = i;
        this.value = obj;
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.value).getClip();
    }

    /**
     * Records operation with the milliseconds elapsed since startedAt, taken from the wall clock.
     */
    @Override
    public void b(int operation, long startedAt) {
        ((Telemetry) this.value).recorder.record(operation, System.currentTimeMillis() - startedAt);
    }

    @Override
    public BuilderCompat build() {
        // Needs value to be a ContentInfo.Builder; the built ContentInfo is wrapped in a new
        // type-5 instance.
        return new BuilderCompat(new SocketConnection(((ContentInfo.Builder) this.value).build()));
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        // Needs value to be a SwipeDismissBehavior; returns false and leaves the view alone when
        // it cannot be dismissed.
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.value;
        boolean dismissable = behavior.canSwipeDismissView(view);
        boolean rtl = false;
        if (dismissable) {
            WeakHashMap viewMap = ViewCompat.viewMap;
            // Layout direction 1 is right-to-left.
            if (view.getLayoutDirection() == 1) {
                rtl = true;
            }
            // Direction 0 under RTL, or direction 1 under LTR, shifts left by the width; for
            // example a 300-pixel-wide view with direction 1 in LTR moves by -300, and otherwise
            // by +300.
            int direction = behavior.swipeDirection;
            // Slide the view out towards the side it would be swiped to
            ViewCompat.offsetLeftAndRight(view, direction == 0 && rtl || direction == 1 && !rtl ? -view.getWidth() : view.getWidth());
            // The view is hidden after the shift, and true is returned as handled.
            view.setAlpha(0.0F);
            return true;
        }
        return false;
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public void f(List list) {
    }

    @Override
    public void writeParams(android.util.JsonWriter jsonWriter) throws IOException {
        // Needs value to be a byte array; writes a params object into the enclosing JSON.
        jsonWriter.name("params").beginObject();
        byte[] body = (byte[]) this.value;
        int length = body.length;
        // Flag 0 is Base64.DEFAULT, which puts line breaks in the encoded text.
        String encoded = Base64.encodeToString(body, 0);
        String key;
        // The limit applies to the raw byte count, not the Base64 length; a 12000-byte body takes
        // the digest branch.
        if (length < 10000) {
            key = "body";
            jsonWriter.name(key).value(encoded);
        } else {
            encoded = Digests.compute(encoded, "");
            // When the digest comes back null, neither body nor bodydigest is written, only
            // bodylength.
            if (encoded != null) {
                key = "bodydigest";
                jsonWriter.name(key).value(encoded);
            }
        }
        // Always the raw byte count, whichever branch ran.
        jsonWriter.name("bodylength").value(length);
        jsonWriter.endObject();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.value;
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) this.value, extras);
    }

    @Override
    public void setLink(Uri linkUri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) this.value, linkUri);
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.value).getSource();
    }

    @Override
    public void l(int operation, long startedAt, String label) {
        ((Telemetry) this.value).recorder.recordLabel(operation, System.currentTimeMillis() - startedAt, null, null, label);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, EnumMap hints) {
        // Only UPC-A is accepted; the result comes from the EAN-13 writer held in value.
        BarcodeFormat barcodeFormat = BarcodeFormat.UPC_A;

        if (format == barcodeFormat) {
            int length = contents.length();
            if (length == 11) {
                // Append the UPC-A check digit
                int i = 0;
                // Digits at even indexes weigh 3 and those at odd indexes weigh 1; for
                // "03600029145" the sum is 58, so the check digit is (1000 - 58) % 10 = 2.
                // Characters are not checked to be digits.
                for (int i2 = 0; i2 < 11; i2++) {
                    char charAt = contents.charAt(i2);
                    i += (charAt - '0') * (i2 % 2 == 0 ? 3 : 1);
                }
                // Eleven digits weigh at most 207, so 1000 minus the sum stays positive before the
                // modulo.
                contents = contents + ((1000 - i) % 10);
            } else if (length != 12) {
                // A 12-digit input passes through without its check digit being verified here.
                throw new IllegalArgumentException("Requested contents should be 11 or 12 digits long, but got " + contents.length());
            }
            // A UPC-A code is the EAN-13 code with a leading 0, so "036000291452" is encoded as
            // "0036000291452".
            return ((Ean13Writer) this.value).encode(Strings.concat("0", contents), BarcodeFormat.EAN_13, width, height, hints);
        }
        throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) this.value, flags);
    }

    @Override
    public void o(String name, int params, String listener, boolean x) {
        // Does nothing when the holder has no ad.
        qf ad = ((AdHolder) this.value).ad;
        if (ad != null) {
            ad.Q();
        }
    }

    /**
     * Releases the scheduler and flushes any pending gate work before posting the callback, so the
     * flush happens before the callback is queued.
     */
    @Override
    public void dispose(Disposable disposable) {
        ((Host) this.value).core.scheduler.release();
        Gate gate = ((Host) this.value).gate;
        // pending is read and flushed under the gate's own lock.
        synchronized (gate) {
            if (gate.pending) {
                gate.flush();
            }
        }
        ((Host) this.value).handler.post(new CallbackRunnable(this, disposable, 25, false));
    }

    @Override
    public void q(Z3 disposeCallback) {
        ((ke) this.value).c(disposeCallback);
    }

    /**
     * Needs value to be an AdapterExtras; the bundle is stored under the AdMobAdapter class name.
     */
    public void putAdapterExtras(Bundle extras) {
        AdapterExtras adapterExtras = (AdapterExtras) this.value;
        adapterExtras.getClass();
        String name = AdMobAdapter.class.getName();
        adapterExtras.bundle.putBundle(name, extras);
        if (AdMobAdapter.class.equals(AdMobAdapter.class) && extras.getBoolean("_emulatorLiveAds")) {
            adapterExtras.keys.remove("");
        }
    }

    /**
     * Swallows IOException from close; socket must not be null.
     */
    public void closeSocket() {
        try {
            ((Socket) this.socket).close();
        } catch (IOException ignored) {

        }
    }

    /**
     * Same as closeSocket but skips a null socket and lets IOException propagate.
     */
    public void close() throws IOException {
        if (this.socket != null) {
            ((Socket) this.socket).close();
        }
    }

    /**
     * Decodes the given sequence of data elements using Reed Solomon decoding
     */
    public void decode(int[] received, int twoS) throws ReedSolomonException {
        int[] coefficients;
        // value must be a GaloisField; received is corrected in place, and twoS is the number of
        // error-correction symbols.
        GaloisField galoisField = (GaloisField) this.value;

        // An empty codeword is rejected before any work.
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = received.length;
        // Leading zeros are stripped for evaluation, so [0, 0, 5, 7] becomes [5, 7]; an all-zero
        // array becomes [0].
        if (length <= 1 || received[0] != 0) {
            coefficients = received;
        } else {
            int firstNonZero = 1;
            while (firstNonZero < length && received[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                coefficients = new int[length - firstNonZero];
                System.arraycopy(received, firstNonZero, coefficients, 0, coefficients.length);
            }
        }
        // Syndromes are stored in reverse, so the last one computed becomes the leading
        // coefficient.
        int[] syndromeCoefficients = new int[twoS];
        boolean noError = true;

        for (int s = 0; s < twoS; s++) {
            // Syndrome s is the received polynomial evaluated at the field element
            // exp(generatorBase + s).
            int expIndex = galoisField.generatorBase + s;
            int[] expTable = galoisField.expTable;

            int evaluation = 0;
            // At zero only the constant term, the last coefficient, remains.
            if (expTable[expIndex] == 0) {
                evaluation = coefficients[coefficients.length - 1];
            } else {
                int size = coefficients.length;
                // At one every power equals one, so the value is the XOR sum of all coefficients.
                if (expTable[expIndex] == 1) {
                    size = coefficients.length;
                    evaluation = 0;
                    for (int coefficient : coefficients) {
                        GaloisField defaultField = GaloisField.DEFAULT;
                        evaluation ^= coefficient;
                    }
                } else {
                    // Horner's rule, with XOR as field addition.
                    evaluation = coefficients[0];
                    for (int j = 1; j < size; j++) {
                        evaluation = coefficients[j] ^ galoisField.multiply(expTable[expIndex], evaluation);
                    }
                }
            }
            syndromeCoefficients[(twoS - 1) - s] = evaluation;
            if (evaluation != 0) {
                noError = false;
            }
        }
        // All-zero syndromes mean no error was detected, and received is left unchanged.
        if (!noError) {
            Polynomial divisor = new Polynomial(galoisField, syndromeCoefficients);
            // Starts the Euclidean pair from x^twoS and the syndrome polynomial.
            Polynomial remainder = galoisField.buildMonomial(twoS, 1);

            // After this swap, the first pass of the loop leaves x^twoS as the dividend whenever
            // it has the higher degree.
            if (remainder.degree() >= divisor.degree()) {
                Polynomial temp = remainder;
                remainder = divisor;
                divisor = temp;
            }
            Polynomial zero = galoisField.zero;
            Polynomial sigma = galoisField.one;
            Polynomial sigmaLast = zero;

            // Extended Euclidean algorithm on the syndrome polynomial
            while (true) {
                // Each pass makes the last divisor the new dividend and the last remainder the new
                // divisor.
                Polynomial swap = remainder;
                remainder = divisor;
                divisor = swap;
                // Stops when the degree falls below twoS / 2; with twoS = 10 the loop ends at
                // degree 4 or less.
                if (divisor.degree() < twoS / 2) {
                    break;
                }
                if (divisor.isZero()) {
                    throw new ReedSolomonException("r_{i-1} was zero");
                }
                // The inverse of the divisor's leading coefficient scales each quotient term.
                int dltInverse = galoisField.inverse(divisor.getCoefficient(divisor.degree()));
                Polynomial quotient = zero;
                // Long division: each step cancels the dividend's leading term.
                while (remainder.degree() >= divisor.degree() && !remainder.isZero()) {
                    int degreeDiff = remainder.degree() - divisor.degree();
                    int scale = galoisField.multiply(remainder.getCoefficient(remainder.degree()), dltInverse);
                    quotient = quotient.addOrSubtract(galoisField.buildMonomial(degreeDiff, scale));
                    remainder = remainder.addOrSubtract(divisor.multiplyByMonomial(degreeDiff, scale));
                }
                // New locator = quotient × current + previous; subtraction is XOR in this field.
                Polynomial nextSigma = quotient.multiply(sigma).addOrSubtract(sigmaLast);

                if (remainder.degree() >= divisor.degree()) {
                    throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
                }
                sigmaLast = sigma;
                sigma = nextSigma;
            }
            // Both polynomials are divided by sigma(0) so the locator's constant term becomes 1.
            int sigmaTildeAtZero = sigma.getCoefficient(0);
            if (sigmaTildeAtZero == 0) {
                throw new ReedSolomonException("sigmaTilde(0) was zero");
            }
            int inverse = galoisField.inverse(sigmaTildeAtZero);
            Polynomial[] polyList = {sigma.multiplyByScalar(inverse), divisor.multiplyByScalar(inverse)};

            Polynomial errorLocator = polyList[0];
            Polynomial errorEvaluator = polyList[1];

            // The locator's degree is the number of errors assumed.
            int numErrors = errorLocator.degree();
            int[] errorLocations;
            // With degree one the locator is 1 + c·x, its root is 1/c, and the error location is c
            // itself.
            if (numErrors == 1) {
                errorLocations = new int[]{errorLocator.getCoefficient(1)};
            } else {
                errorLocations = new int[numErrors];
                int found = 0;
                // Tries every nonzero field element and stops once enough roots are found; a root
                // r gives location inverse(r).
                for (int candidate = 1; candidate < galoisField.size && found < numErrors; candidate++) {
                    if (errorLocator.evaluateAt(candidate) == 0) {
                        errorLocations[found] = galoisField.inverse(candidate);
                        found++;
                    }
                }
                // Fewer roots than the degree means the errors cannot be located.
                if (found != numErrors) {
                    throw new ReedSolomonException("Error locator degree does not match number of roots");
                }
            }
            int[] errorMagnitudes = new int[errorLocations.length];
            for (int i = 0; i < errorMagnitudes.length; i++) {
                // Forney's formula: the evaluator at the inverse location, divided by the product
                // over the other locations.
                int xiInverse = galoisField.inverse(errorLocations[i]);
                int denominator = 1;
                for (int j = 0; j < errorMagnitudes.length; j++) {
                    if (i != j) {
                        int term = galoisField.multiply(errorLocations[j], xiInverse);
                        // The branch flips the lowest bit, which computes 1 + term in a field of
                        // characteristic 2.
                        denominator = galoisField.multiply(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                    }
                }
                errorMagnitudes[i] = galoisField.multiply(errorEvaluator.evaluateAt(xiInverse), galoisField.inverse(denominator));
                // A nonzero generator base adds one more factor of the inverse location.
                if (galoisField.generatorBase != 0) {
                    errorMagnitudes[i] = galoisField.multiply(errorMagnitudes[i], xiInverse);
                }
            }
            for (int i = 0; i < errorLocations.length; i++) {
                // Uses the full received length, so stripped leading zeros still count; location
                // alpha^3 in a 26-element array maps to index 22.
                int lastIndex = received.length - 1;
                int location = errorLocations[i];
                // Zero has no logarithm, so it cannot be a location.
                if (location == 0) {
                    throw new IllegalArgumentException();
                }
                int position = lastIndex - galoisField.logTable[location];
                // A logarithm beyond the codeword length would point before index 0.
                if (position < 0) {
                    throw new ReedSolomonException("Bad error location");
                }
                // Adding the magnitude with XOR restores the symbol.
                received[position] = received[position] ^ errorMagnitudes[i];
            }
        }
    }

    @Override
    public String toString() {
        // Only type 5 gets a readable form that includes the ContentInfo.
        switch (this.type) {
            case 5:
                return "ContentInfoCompat{" + ((ContentInfo) this.value) + "}";
            default:
                return super.toString();
        }
    }


    public void notifyFragment() {
        ((FragmentController) this.value).execPendingActions();
    }

    /**
     * Needs value to be a Notifier; nothing is sent until its ready flag is set.
     */
    public void sendMessage() {
        Notifier notifier = (Notifier) this.value;

        synchronized (notifier.lock) {
            if (!notifier.ready) {
                return;
            }
            // The flag check and the send both happen under notifier.lock.
            notifier.handler.obtainMessage(2131296899).sendToTarget();
        }
    }

    public String readLine() throws IOException {
        // one reader per socket, so that what it buffered past a line is not lost
        if (this.reader == null || this.readerSocket != this.socket) {
            // Built from the current socket's input stream.
            this.reader = new BufferedReader(new InputStreamReader(((Socket) this.socket).getInputStream()));
            this.readerSocket = this.socket;
        }
        BufferedReader bufferedReader = this.reader;
        String readLine = null;
        // An OutOfMemoryError while reading yields null, the same result as end of stream.
        try {
            readLine = bufferedReader.readLine();
        } catch (OutOfMemoryError oom) {
        }
        return readLine;
    }

    /**
     * Needs value to be a View or null; null does nothing.
     */
    public void requestFocusOnView() {
        View view = (View) this.value;
        if (view != null) {
            View focused = null;
            // A text editor, or a view in edit mode, takes focus itself; otherwise the root's
            // currently focused view is used.
            if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                focused = view.getRootView().findFocus();
            } else {
                view.requestFocus();
                focused = view;
            }
            // Falls back to the content view when nothing is focused.
            if (focused == null) {
                focused = view.getRootView().findViewById(android.R.id.content);
            }
            // The runnable is posted only to a view whose window has focus.
            if (focused == null || !focused.hasWindowFocus()) {
                return;
            }
            focused.post(new FocusRunnable(focused, 1));
        }
    }

    /**
     * Needs value to be a Tracker; the event's text is stored as pendingUrl unless a config flag
     * is set.
     */
    public void onOverlayEvent(bw event) {
        Tracker tracker = (Tracker) this.value;
        tracker.getClass();
        String str = event.b;
        if (!TextUtils.isEmpty(str)) {
            if (!((Boolean) Ads.instance.config.get(a8.Ba)).booleanValue()) {
                tracker.pendingUrl = str;
            }
        }

        int i = event.a;
        String eventName;
        HashMap payload;
        // Codes 8152, 8153 and 8155 dispatch an event with an empty payload.
        if (i == 8152) {
            eventName = "";
            payload = new HashMap();
        } else {
            if (i == 8153) {
                eventName = "";
                payload = new HashMap();
            } else {
                if (i == 8155) {
                    eventName = "";
                    payload = new HashMap();
                } else {
                    // 8157 clears the pending URL and payload, marks the overlay closed, and
                    // dispatches nothing.
                    if (i == 8157) {
                        tracker.pendingUrl = null;
                        tracker.pendingPayload = null;
                        tracker.overlayOpen = false;
                        return;
                    }
                    // 8160 to 8162 report the code as the error of a failed open; any other code
                    // is ignored.
                    if (i != 8160 && i != 8161 && i != 8162) {
                        return;
                    } else {
                        HashMap hashMap = new HashMap();
                        hashMap.put("error", String.valueOf(i));
                        tracker.dispatch("onLMDOverlayFailedToOpen", hashMap);
                        return;
                    }
                }
            }
        }
        tracker.dispatch(eventName, payload);
    }


}
