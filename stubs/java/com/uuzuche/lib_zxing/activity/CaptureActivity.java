// Stand-in for the lib_zxing barcode scanner (com.uuzuche.lib_zxing): the scan screen. The camera
// is a device this machine does not have, so the screen answers at once as if a code had been read:
// it finishes with RESULT_OK and the extras "result_type" 1 (decoded) and "result_string", the
// system property stub.scan.result (default "SF1234567890").
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("result_type", 1);
        result.putExtra("result_string", System.getProperty("stub.scan.result", "SF1234567890"));
        setResult(RESULT_OK, result);
        finish();
    }
}
