/*
 * A singleton that ties app behavior to the app's signing certificate. It loads a native library
 * when the class is first used, derives a tag from a digest of the first signing certificate,
 * stores it in preferences, and uses the tag to choose the ad platform id returned by getBaiduId.
 * getSignatureTag returns the stored token when present and computes and saves one otherwise.
 */
package com.app.booster.utils;

import android.content.pm.Signature;
import android.text.TextUtils;

import com.fun.ad.sdk.FunAdSdk;

import java.math.BigInteger;
import java.security.MessageDigest;

import app.core.AdFlags;
import app.core.AppConstants;
import app.core.AppPrefs;
import app.core.PackageRepository;
import app.core.PermissionChecker2;
import app.core.StringDecoder;

public class SignatureChecker {

    private static final String BAI_DU_NEWS_ID_ONLINE = StringDecoder.decode("");
    private static final String BAI_DU_NEWS_ID_OFFLINE = StringDecoder.decode("");

    private static final String SIGNATURE_CHECKSUM_OPDAR = StringDecoder.decode("");
    private static final String SIGNATURE_CHECKSUM_OPDAD = StringDecoder.decode("");

    private static final String SIGNATURE_TAG_OPDAR = StringDecoder.decode("");
    private static final String SIGNATURE_TAG_OPDAD = StringDecoder.decode("");

    private static SignatureChecker sInstance;

    static {
        // Runs on first use of the class; if the library cannot be loaded, UnsatisfiedLinkError
        // makes class initialization fail.
        System.loadLibrary(StringDecoder.decode(""));
    }

    private static final String TAG = StringDecoder.decode("");

    private SignatureChecker() {

    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static SignatureChecker getInstance() {
        if (sInstance == null) {
            synchronized (SignatureChecker.class) {
                if (sInstance == null) {
                    sInstance = new SignatureChecker();
                }
            }
        }
        return sInstance;
    }

    /**
     * Resets the checker state and then kills this app's own process, so nothing after this call
     * runs.
     */
    public void doveFunOver() {
        PermissionChecker2.reset();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void doveLoadFun() {
        ndkDoveLoadFun();
    }

    public native void abc();

    /**
     * Returns the platform id only when the tag matches, ads are enabled and the SDK gives a
     * non-empty id; every other path returns the online constant.
     */
    public String getBaiduId(){
        if (getInstance().getSignatureTag()
                .equalsIgnoreCase(SIGNATURE_TAG_OPDAR)) {
            if (AdFlags.enabled){
                String id = FunAdSdk.getPlatformId(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(id)){
                    return id;
                }
                return BAI_DU_NEWS_ID_ONLINE;
            }else {
                return BAI_DU_NEWS_ID_ONLINE;
            }
        }else {
            return BAI_DU_NEWS_ID_ONLINE;
        }
    }

    public String getMD5Checksum() {
        try {
            PackageRepository packageRepository = PackageRepository.forPackage(AppConstants.PACKAGE_NAME);
            Signature[] signatures = packageRepository.getSignatures();
            if (signatures != null && signatures.length > 0) {
                // The digest of the first certificate's bytes is read as a signed BigInteger, so a
                // leading byte of 0x80 or more would give a negative value; abs makes it positive,
                // and base 36 yields a compact string whose length varies because leading zero
                // bytes drop out.
                MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
                md.update(signatures[0].toByteArray());
                BigInteger bigInteger = new BigInteger(md.digest());
                String md5checksum = bigInteger.abs().toString(36);
                return md5checksum;
            }
        } catch (Exception e) {
        }
        // Reached when there are no signatures or any step throws.
        return null;
    }

    public String getSignatureTag() {
        String tag = AppPrefs.getInstance().getDeviceToken();
        if (tag != null) {
            return tag;
        }
        String checksum = getMD5Checksum();
        if (checksum != null) {
            if (SIGNATURE_CHECKSUM_OPDAR.equals(checksum)) {
                tag = SIGNATURE_TAG_OPDAR;
            } else if (SIGNATURE_CHECKSUM_OPDAD.equals(checksum)) {
                tag = SIGNATURE_TAG_OPDAD;
            } else {
                // An unrecognized checksum is shortened to its first five characters to form the
                // tag.
                tag = checksum.substring(0, 5);
            }
            // Saved so later calls take the early return instead of recomputing the digest.
            AppPrefs.getInstance().setTokenM(tag);
        }
        return tag;
    }

    private native void ndkDoveLoadFun();

}
