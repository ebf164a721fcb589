/*
 * Runs a payment-gateway checkout inside a WebView. onCreate saves the launching Intent and starts
 * RenderView. Its background step fetches an RSA key from a URL passed in the Intent and encrypts
 * the amount and currency with that key. Back on the UI thread it posts the order, billing fields
 * and encrypted value as a form to the gateway's initTrans endpoint. When the gateway reaches its
 * response-handler page, injected JavaScript hands the page HTML back to Java, which turns it into
 * a status message and returns to the home screen.
 */
package com.pridalix.suzuki.pridalix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melbenix.helpers.MelbeNixPreferences;
import com.ccavenue.RSAUtility;
import com.ccavenue.ServiceHandler;
import com.ccavenue.ServiceUtility;
import com.dataobjects.Address;
import com.seltara.BaseSyncher;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays empty unless the key fetch succeeds, in which case onPostExecute posts an empty
     * enc_val.
     */
    String encVal = "";
    /**
     * Set in onCreate before the task starts; every request field in RenderView is read from its
     * extras.
     */
    Intent mainIntent;
    String html;
    /**
     * Shown in onPreExecute and dismissed in onPostExecute. It is not cancelable, so it stays up
     * while the key request runs.
     */
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getActionBarForAllScreens("Payment Processing", View.INVISIBLE);
        mainIntent = getIntent();
        new RenderView().execute();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }


    private class RenderView extends AsyncTask<Void, Void, Void> {

        String vResponse="";
        @Override
        protected void onPreExecute () {
            super.onPreExecute();
            dialog = new ProgressDialog(WebViewActivity.this);
            dialog.setMessage("Redirecting to payment gateway");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("access_code", mainIntent.getStringExtra("access_code")));
            params.add(new BasicNameValuePair("order_id", mainIntent.getStringExtra("order_id")));
            // Sends access_code and order_id to the key URL, and the returned body is used as the
            // RSA key below.
            vResponse= sh.makeServiceCall(mainIntent.getStringExtra("rsa_key_url"), 1, params);
            System.out.println(vResponse);
            // Encryption runs only when the response is non-empty and does not contain "ERROR".
            if(!ServiceUtility.chkNull(vResponse).equals("")
                    && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR")==-1){
                StringBuffer vEncVal = new StringBuffer("");
                vEncVal.append(ServiceUtility.addToPostParams("amount",mainIntent.getStringExtra("amount")));
                vEncVal.append(ServiceUtility.addToPostParams("currency",mainIntent.getStringExtra("currency")));
                // Encrypt the amount/currency params (minus trailing separator) with the fetched RSA key
                encVal =  RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1),vResponse);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(vResponse.length()>0){


            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }


            // onPostExecute runs on the UI thread, where the WebView has to be set up.
            final WebView webview = (WebView) findViewById(R.id.webview);
            webview.getSettings().setJavaScriptEnabled(true);

            // On current Android versions only methods marked @JavascriptInterface can be called
            // by page script; the object is exposed as window.HTMLOUT.
            class MyJavaScriptInterface {
                @JavascriptInterface
                public void processHTML(String html) {
                    String status = null;
                    // The checks run in order, so a page containing both Failure and Success
                    // counts as declined. A page with none of the three words gives Status Not
                    // Known.
                    if (html.indexOf("Failure") != -1) {
                        status = "Transaction Declined!";
                    } else if (html.indexOf("Success") != -1) {
                        status = "Transaction Successful!";
                    } else if (html.indexOf("Aborted") != -1) {
                        status = "Transaction Cancelled!";
                    } else {
                        status = "Status Not Known!";
                    }

                    setSnackBarValidation(status);

                    // CLEAR_TOP removes activities above an existing home screen in the back
                    // stack, and finish() closes this page so Back cannot return to the payment
                    // form.
                    Intent intent = new Intent(getApplicationContext(), HomeActivityNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);
                    // Once the gateway redirects to the response handler, hand the page HTML to the JS interface
                    if(url.indexOf("/ccavResponseHandler")!=-1){
                        // Passes the document's inner HTML to processHTML as one string, wrapped
                        // in a head tag.
                        webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    setSnackBarValidation( "Oh no! " + description);
                }


            });



            Bundle extras = getIntent().getExtras();
            List < Address > addressDetails = MelbeNixPreferences.getAccountAddressDetails();
            // The last saved address supplies the billing details, so at least one address must be
            // saved. With an empty list this becomes get(-1) and throws.
            Address billingDetails = addressDetails.get(addressDetails.size() - 1);
            StringBuffer params = new StringBuffer();
            params.append(ServiceUtility.addToPostParams("access_code", mainIntent.getStringExtra("access_code")));
            params.append(ServiceUtility.addToPostParams("merchant_id", mainIntent.getStringExtra("merchant_id")));
            params.append(ServiceUtility.addToPostParams("order_id", mainIntent.getStringExtra("order_id")));
            params.append(ServiceUtility.addToPostParams("redirect_url", mainIntent.getStringExtra("redirect_url")));
            params.append(ServiceUtility.addToPostParams("cancel_url", mainIntent.getStringExtra("cancel_url")));
            params.append(ServiceUtility.addToPostParams("billing_address", billingDetails.getLine2()));
            params.append(ServiceUtility.addToPostParams("billing_city", billingDetails.getCity()));
            // The billing country is fixed rather than taken from the saved address.
            params.append(ServiceUtility.addToPostParams("billing_country", "India"));
            params.append(ServiceUtility.addToPostParams("billing_email", extras.getString("UserEmail")));
            params.append(ServiceUtility.addToPostParams("billing_name", extras.getString("UserName")));
            params.append(ServiceUtility.addToPostParams("billing_state", billingDetails.getStateProvince()));
            params.append(ServiceUtility.addToPostParams("billing_tel", extras.getString("UserPhone")));
            params.append(ServiceUtility.addToPostParams("billing_zip", "" + billingDetails.getPostalCode()));

            // URL-encodes the ciphertext so that characters reserved in form data reach the
            // gateway unchanged.
            params.append(ServiceUtility.addToPostParams("enc_val", URLEncoder.encode(encVal)));

            // Drops the last character, the separator left by the final addToPostParams call, just
            // as the amount/currency string does above.
            String vPostParams = params.substring(0,params.length()-1);

            try {
                // Posts the fields as a UTF-8 form body to the payment base URL plus
                // transaction/initTrans.
                webview.postUrl(BaseSyncher.PAYMENT_URL + "transaction/initTrans",EncodingUtils.getBytes(vPostParams, "UTF-8"));
            } catch (Exception e) {
                setSnackBarValidation("Exception occured while opening webview.");
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
