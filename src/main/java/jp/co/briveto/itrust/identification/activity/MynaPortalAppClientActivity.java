/*
 * Activity that passes caller-supplied tbsData through an external app started by
 * PortalAppLauncher and returns the outcome as its own result. onCreate validates the data and
 * hash algorithm. Mode "02" then sends the formatted data at once. Mode "04" first runs a launch
 * step, whose handler may rewrite the data before launching again. Three result launchers route
 * the replies to finishWithTbsData, handleCardAuthResult and finishWithSignedData. The fields
 * carry state between these steps and survive recreation through onSaveInstanceState.
 */
package jp.co.briveto.itrust.identification.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import app.mynumber.nfc.CardUtils;
import card.PortalAppLauncher;

import app.velbebex.CertificateInfo;

import androidx.activity.result.contract.ActivityResultContracts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class MynaPortalAppClientActivity extends AppCompatActivity {
    private final String portalCode = "52";
    /**
     * Holds the caller's entries. In mode 04 they may be replaced by keyed digests, and this list
     * is what the final result carries back.
     */
    private ArrayList<String> tbsDataList;
    private String hashAlgorithm;
    /**
     * Reply intent of the first mode-04 step, kept so its extras can go back with the final
     * result.
     */
    private Intent savedIntent;
    /**
     * Launcher for the second mode-04 call; its reply goes to finishWithSignedData.
     */
    private ActivityResultLauncher<Intent> launcher;
    private boolean includeBasicPersonalInfo;

    /**
     * A resultCode of -1 is RESULT_OK. On success with a parsed code of 0, the handler prepares
     * the data and launches the next call. Otherwise it finishes with libResultCode 22000 for a
     * cancelled or empty reply, or with the parsed nonzero code.
     */
    private void handleCardAuthResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        int res2 = 22000;
        Intent data = result.getData();
        if (resultCode == -1 && Objects.nonNull(data)) {
            CertificateInfo info = PortalAppLauncher.parseResult(data.getExtras());
            if (info.getResultCode() == 0) {
                savedIntent = data;
                String nonce = data.getStringExtra("nonce");
                String CType = data.getStringExtra("digitalCertificateType");
                // Certificate type "3", or the caller's flag, switches from the raw entries to
                // digests combined with the returned key.
                if (CType.equals("3") || includeBasicPersonalInfo) {
                    List<String> tbsDataList = this.tbsDataList;
                    String hashAlgorithm = this.hashAlgorithm;
		    ArrayList<String> digests = new ArrayList<String>();
		    for (String tbsData : tbsDataList) {
			    // Each entry is base64-decoded, hashed with hashAlgorithm and re-encoded without
			    // line breaks; a SHA-256 digest is 32 bytes, which gives 44 base64 characters.
			    digests.add(Base64.encodeToString(CardUtils.digest(hashAlgorithm, Base64.decode(tbsData, Base64.DEFAULT)), Base64.NO_WRAP));
			    String first = digests.get(0);
		    }
                    byte[] keyBytes = Base64.decode(info.getEncodedKey(), Base64.DEFAULT);
		    ArrayList<String> keyedDigests = new ArrayList<String>();
		    for (String digest : digests) {
			    try {
				    // Combines each decoded digest with the decoded key through
				    // CardUtils.concatBytes; an IOException is rethrown unchecked out of the
				    // callback.
				    keyedDigests.add(Base64.encodeToString(CardUtils.concatBytes(Base64.decode(digest, Base64.DEFAULT), keyBytes), Base64.NO_WRAP));
			    } catch (IOException e) {
				    throw new RuntimeException(e);
			    }
		    }
		    // Replacing the field means finishWithSignedData and any saved state hold the keyed
		    // digests, not the caller's entries.
		    this.tbsDataList = keyedDigests;
                }
                // Both branches send the current list, formatted and comma-joined, together with
                // the reply's nonce.
                String digestList = String.join(",", CardUtils.formatTbsData(this.tbsDataList, hashAlgorithm));
                PortalAppLauncher.launchWithData(launcher, digestList, nonce);
                return;
            }
            res2 = info.getResultCode();
        } else {
            data = new Intent();
        }
        data.putExtra("libResultCode", res2);
        // The result code is RESULT_OK even on failure; the failure shows only in libResultCode.
        setResult(-1, data);
        finish();
    }

    /**
     * Final step of mode 04. On success it returns the reply with the list that was sent, the
     * algorithm and the first reply's extras; otherwise it returns a new intent with libResultCode
     * 22000. Either way the result code is RESULT_OK.
     */
    private void finishWithSignedData(ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        if (resultCode == -1 && Objects.nonNull(data)) {
            data.putStringArrayListExtra("tbsData", tbsDataList);
            data.putExtra("hashAlgorithm", hashAlgorithm);
            data.putExtra("cardPrintInfoInputSupportBundle", savedIntent.getExtras());
        } else {
            data = new Intent();
            data.putExtra("libResultCode", 22000);
        }
        setResult(-1, data);
        finish();
    }

    /**
     * Final step of mode 02; it works like finishWithSignedData but without the first reply's
     * extras.
     */
    private void finishWithTbsData(ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        if (resultCode == -1 && Objects.nonNull(data)) {
            data.putExtra("tbsData", tbsDataList);
            data.putExtra("hashAlgorithm", hashAlgorithm);
        } else {
            data = new Intent();
            data.putExtra("libResultCode", 22000);
        }
        setResult(-1, data);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("tbsDataList", tbsDataList);
        outState.putString("hashAlgorithm", hashAlgorithm);
        outState.putParcelable("savedIntent", savedIntent);
        outState.putBoolean("includeBasicPersonalInfo", includeBasicPersonalInfo);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Launchers are registered on every creation, restored or not, and before super.onCreate,
        // so a reply arriving after recreation still reaches its handler.
        ActivityResultCallback<ActivityResult> callback =
        (ActivityResult result) -> {
	    finishWithTbsData(result);
        };
        ActivityResultCallback<ActivityResult> callback1 =
        (ActivityResult result) -> {
	    handleCardAuthResult(result);
        };
        ActivityResultCallback<ActivityResult> callback2 =
        (ActivityResult result) -> {
	    finishWithSignedData(result);
        };
        ActivityResultLauncher<Intent> launcher1 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    callback);
        ActivityResultLauncher<Intent> launcher2 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    callback1);
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                callback2);

        // A restored activity only reloads its state and waits for the pending reply.
        if (bundle != null) {
            tbsDataList = bundle.getStringArrayList("tbsDataList");
            hashAlgorithm = bundle.getString("hashAlgorithm");
            savedIntent = bundle.getParcelable("savedIntent");
            includeBasicPersonalInfo = bundle.getBoolean("includeBasicPersonalInfo");
            super.onCreate(bundle);
            return;
        }

        // err becomes libResultCode on failure. For example, 69 entries give 12010, ["a", ""]
        // gives 12011, and valid entries with "SHA-1" or no algorithm give 12005. A missing
        // tbsData or mode throws NullPointerException, which ends as 99999.
        var err = 0;
        try {
            var intent = getIntent();
            var s = intent.getStringExtra("mode");
            hashAlgorithm = intent.getStringExtra("hashAlgorithm");
            var ste = intent.getStringArrayExtra("tbsData");
            if (ste.length == 0)
                err = 12009;
            else if (ste.length > 68)
                err = 12010;
            else if (Arrays.stream(ste).anyMatch(String::isEmpty))
                err = 12011;
            if (err > 0) {
                throw new Exception();
            } else if (!"SHA-256".equals(hashAlgorithm)) {
                err = 12005;
                throw new Exception();
            } else {
                ArrayList<String> strings = new ArrayList<>();
                strings.addAll(Arrays.asList(getIntent().getStringArrayExtra("tbsData")));
                tbsDataList = strings;
                try {
                    // Mode "02" sends the data without a nonce and ends in finishWithTbsData. Mode
                    // "04" starts the first step, which handleCardAuthResult handles. Any other
                    // mode fails with 99999.
                    switch (s) {
                        case "02":
                            PortalAppLauncher.launchWithData(launcher1,
                                    String.join(",",
                                            CardUtils.formatTbsData(
                                                    tbsDataList,
                                                    hashAlgorithm)),
                                    null);
                            break;
                        case "04":
                            includeBasicPersonalInfo = intent.getBooleanExtra("IncludeBasicPersonalInfo", false);
                            PortalAppLauncher.launch(launcher2);
                            break;
                        default:
                            throw new Exception();
                        }
		 } catch (ActivityNotFoundException e) {
                     err = 20000;
		     throw new Exception(e);
	    }
	}
       } catch (Exception e) {
            if (err == 0)
                err = 99999;
            Intent intent = new Intent();
            intent.putExtra("libResultCode", err);
            // Failures found here use RESULT_CANCELED, unlike failures reported by the later
            // handlers.
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
	}

	super.onCreate(bundle);
    }
}
