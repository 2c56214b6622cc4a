/*
 * Trampoline activity that relaunches MainActivity with the incoming intent's data, action and
 * categories, then finishes at once.
 */
package jp.brinefen.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class IntentHookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent intent2 = new Intent(this, MainActivity.class);
        intent2.setData(intent.getData());
	    intent2.setAction(intent.getAction());
        // Categories are null when the intent has none. Extras and flags are not carried over.
        if (intent.getCategories() != null)
            for ( String category : intent.getCategories() )
                intent2.addCategory(category);


        startActivity(intent2);
        finish();
    }
}
