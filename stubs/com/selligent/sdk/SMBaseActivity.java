// Stand-in for the marketing-push SDK's base activity (the SDK is not served here): a plain AppCompatActivity.
package com.selligent.sdk;

import androidx.appcompat.app.AppCompatActivity;

public class SMBaseActivity extends AppCompatActivity {
}
