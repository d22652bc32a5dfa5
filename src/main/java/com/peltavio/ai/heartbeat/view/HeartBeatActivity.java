/*
 * Drives a camera-based pulse measurement screen. onCreate builds a CameraService with mainHandler
 * and subscribes to view-model events, and the start event asks for camera permission. Capture
 * starts in onResume or onClickNewMeasurement, but only with camera permission and only once the
 * preview TextureView has a SurfaceTexture; a fresh OutputAnalyzer is then given the texture view
 * and the camera service. mainHandler turns incoming Messages into UI changes and feeds each BPM
 * value to HeartBeatViewModel. finishWithResult sets the activity result and swaps in
 * ShowHeartBeatFragment, while onPause and onDestroy stop the camera and the analyzer.
 */
package com.peltavio.ai.heartbeat.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.peltavio.ai.R;
import com.peltavio.ai.heartbeat.beat.CameraService;
import com.peltavio.ai.heartbeat.beat.OutputAnalyzer;
import com.peltavio.ai.heartbeat.viewmodel.HeartBeatViewModel;

import dagger.hilt.android.AndroidEntryPoint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@AndroidEntryPoint(AppCompatActivity.class)
public class HeartBeatActivity extends Hilt_HeartBeatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so the toast
     * only fires for this request.
     */
    private final int REQUEST_CODE_CAMERA = 0;

    /**
     * Values of Message.what that mainHandler dispatches on; for REALTIME obj holds the BPM, for
     * CAMERA_NOT_AVAILABLE obj holds the text that gets logged.
     */
    public static final int MESSAGE_UPDATE_REALTIME = 1;
    public static final int MESSAGE_UPDATE_FINAL = 2;
    public static final int MESSAGE_CAMERA_NOT_AVAILABLE = 3;
    public static final int MESSAGE_FINGER_REMOVED = 4;

    private CameraService cameraService;

    private TextView bpmTextView;
    private ObjectAnimator progressBarAnimator;
    private OutputAnalyzer analyzer;
    private TextureView cameraTextureView;
    /**
     * Text of the most recent realtime BPM, for example "72"; finishWithResult puts it into the
     * result fragment's arguments.
     */
    private String lastBeat = "";
    /**
     * Comes from the "url" intent extra and is forwarded unchanged to the result fragment; it is
     * null when the extra is absent.
     */
    private String webViewUrl = "";
    private HeartBeatViewModel heartBeatViewModel;
    private HowToMeasureFragment howToMeasureFragment;
    private ShowHeartBeatFragment showHeartBeatFragment;

    // Measurement status views
    private ProgressBar progressBar;
    private ImageView ivBpmCircle,ivBack;
    private TextView tvPPG,tvPlaceYourFinger;
    private boolean justShared = false;

    /**
     * Called by mainHandler once per realtime message, so the view model collects every BPM value
     * until clearHeartRates resets it.
     */
    public void updateHeartRate(int newRate) {
        heartBeatViewModel.addHeartRate(newRate);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Without permission this returns before an analyzer is created or the camera is started,
        // so the analyzer built by a previous onPause stays in place but idle.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "Camera permission is required", Toast.LENGTH_LONG).show();
            return;
        }


        // Create a new output analyzer
        analyzer = new OutputAnalyzer(this, findViewById(R.id.graphTextureView), mainHandler,heartBeatViewModel);



        // If there already is a surface texture, immediately start capturing.
        SurfaceTexture cameraSurfaceTexture = cameraTextureView.getSurfaceTexture();
        // justShared is set when the share chooser opens and cleared below, so only the resume
        // that returns from the chooser does not restart capture.
        if (cameraSurfaceTexture != null && !justShared) {
            Surface surface = new Surface(cameraSurfaceTexture);

            // The missing-flash warning is informational only: capture still starts on the next
            // lines.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                Toast.makeText(getApplicationContext(), R.string.noFlashWarning, Toast.LENGTH_SHORT).show();
            }

            cameraService.start(surface);
            analyzer.measurePulse(cameraTextureView, cameraService);
        }
        justShared = false;

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Always stop.
        cameraService.stop();
        // analyzer is still null if no onResume or onPause has created one yet, for example on the
        // first pause after a resume that lacked permission.
        if (analyzer != null) {
            analyzer.stop();
        }


        // Leaves a fresh, unstarted analyzer in the field, because mainHandler calls stop and
        // measurePulse on analyzer without a null check.
        analyzer = new OutputAnalyzer(this, findViewById(R.id.graphTextureView), mainHandler,heartBeatViewModel);
    }

    public enum VIEW_STATE {
        MEASUREMENT, SHOW_RESULTS
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate);

        // mainHandler is already set here, because instance field initializers run while the
        // activity is constructed, before onCreate.
        cameraService = new CameraService(getApplicationContext(), mainHandler);

        // getStringExtra returns null when "url" is missing, which replaces the "" default.
        webViewUrl = getIntent().getStringExtra("url");
        Log.d("WebAppInterface", "onCreate: url in activity - "+webViewUrl);
        heartBeatViewModel = new ViewModelProvider(this).get(HeartBeatViewModel.class);

        howToMeasureFragment = new HowToMeasureFragment();
        showHeartBeatFragment = new ShowHeartBeatFragment();

        // Resetting the flag to false before acting means the true value is not acted on again
        // when LiveData redelivers its latest value to an observer.
        heartBeatViewModel.getMeasureAgain().observe(this, it -> {
          if (it != null) {
          if (it){
              heartBeatViewModel.getMeasureAgain().postValue(false);
              onClickNewMeasurement();
          }

          }

        });


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.add(R.id.flCamerFragment, howToMeasureFragment, "howToMeasureFragment");
        transaction.commit();

        cameraTextureView = findViewById(R.id.textureView2);
        bpmTextView = findViewById(R.id.tvBPM);

        // Measurement status views
        progressBar = findViewById(R.id.uploadProgressBar);
        ivBpmCircle = findViewById(R.id.ivBpmCircle);
        tvPPG = findViewById(R.id.tvPPG);
        ivBack = findViewById(R.id.ivBack);
        tvPlaceYourFinger = findViewById(R.id.tvPlaceYourFinger);


        Log.d("getStartHeartBeat", "onChanged123: ");
        // The start event both triggers the camera permission request and attaches the back-button
        // listener, so ivBack has no click handler until this event arrives.
        heartBeatViewModel.getStartHeartBeat().observe(this, it -> {
            if (it != null) {
                if (it){
                    Log.d("getStartHeartBeat", "onChanged: ");
                    heartBeatViewModel.getStartHeartBeat().postValue(false);
                    ActivityCompat.requestPermissions(HeartBeatActivity.this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);

                    listeners();
                }

            }

        });



    }

    private void listeners() {
        ivBack.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_CAMERA) {
            // An empty grantResults array means the request was interrupted; either way only a
            // toast is shown and no measurement starts here.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), R.string.cameraPermissionRequired, Toast.LENGTH_SHORT).show();

            }
        }
    }

    public void setViewState(VIEW_STATE viewState) {
        switch (viewState) {
            case SHOW_RESULTS:
                break;

            case MEASUREMENT:
                break;

        }
    }

    // Handles measurement updates posted by the analyzer and the camera service.
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // obj must be a decimal integer in text form, because Integer.parseInt throws
            // NumberFormatException on the main thread otherwise. For example, obj 72 shows "72
            // BPM", stores "72" in lastBeat and adds 72 to the view model.
            if (msg.what == MESSAGE_UPDATE_REALTIME) {
                bpmTextView.setVisibility(View.VISIBLE);

                bpmTextView.setText(msg.obj.toString() + " BPM");
                lastBeat=msg.obj.toString();
                updateHeartRate(Integer.parseInt(msg.obj.toString()));
            }

            if (msg.what == MESSAGE_UPDATE_FINAL) {
                setViewState(VIEW_STATE.SHOW_RESULTS);
            }

            // Only the analyzer is stopped here; the camera service is left as it is.
            if (msg.what == MESSAGE_CAMERA_NOT_AVAILABLE) {
                Log.println(Log.WARN, "camera", msg.obj.toString());
                analyzer.stop();
            }

            // Clears the collected rates, returns the UI to the place-your-finger prompt, and
            // restarts the analyzer on the same object and texture, so measuring resumes without a
            // new analyzer.
            if (msg.what == MESSAGE_FINGER_REMOVED) {
                heartBeatViewModel.clearHeartRates();
                tvPPG.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tvPlaceYourFinger.setVisibility(View.VISIBLE);
                bpmTextView.setText("");
                analyzer.stop();
                analyzer.measurePulse(cameraTextureView, cameraService);
                ivBpmCircle.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);


            }else if (msg.what == MESSAGE_UPDATE_REALTIME) {
                TextView previewView = findViewById(R.id.tvPlaceYourFinger);
                tvPPG.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                previewView.setVisibility(View.GONE);
                ivBpmCircle.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
            }




        }
    };

    /**
     * Runs when the view model's measureAgain event fires. Without camera permission it only shows
     * a toast; otherwise it resets the UI and rates and replaces analyzer, and it starts the
     * camera and pulse measurement only if textureView2 already has a surface.
     */
    public void onClickNewMeasurement() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "Camera permission is required", Toast.LENGTH_LONG).show();
            return;
        }




        ivBpmCircle.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        heartBeatViewModel.clearHeartRates();
        tvPPG.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tvPlaceYourFinger.setVisibility(View.VISIBLE);


        bpmTextView.setText("");
        // Create a new output analyzer, since the old one is already running final measurement.
        analyzer = new OutputAnalyzer(this, findViewById(R.id.graphTextureView), mainHandler, heartBeatViewModel);

        // Reset bpm text view
        TextView tvBPM = findViewById(R.id.tvBPM);
        tvBPM.setVisibility(View.VISIBLE);
        tvBPM.setText("");

        // Start measurement.
        setViewState(VIEW_STATE.MEASUREMENT);

        // This is the same view as cameraTextureView, looked up again by its id.
        TextureView textureView = findViewById(R.id.textureView2);
        SurfaceTexture previewSurfaceTexture = textureView.getSurfaceTexture();
        if (previewSurfaceTexture != null) {
            Surface previewSurface = new Surface(previewSurfaceTexture);

            cameraService.start(previewSurface);
            analyzer.measurePulse(textureView, cameraService);
        }
    }

    public void onClickExportResult(final MenuItem item) {
        Intent textIntent = getTextIntent((String) ((TextView) findViewById(R.id.tvBPM)).getText() + " BPM");
        // Set before the chooser opens so the onResume that follows the return from sharing skips
        // restarting capture.
        justShared = true;
        startActivity(Intent.createChooser(textIntent, getString(R.string.send_output_to)));
    }

    private Intent getTextIntent(final String string) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The subject is the header template formatted with the current date in the default
        // locale, using the dateFormat string resource.
        sendIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                String.format(
                        getString(R.string.output_header_template),
                        new SimpleDateFormat(getString(R.string.dateFormat), Locale.getDefault()).format(new Date())
                )
        );
        sendIntent.putExtra(Intent.EXTRA_TEXT, string);
        return sendIntent;
    }

    /**
     * Does not call finish() itself. The result set here reaches the caller once the activity
     * finishes later, for example through ivBack.
     */
    public void finishWithResult(String finalRate)
    {


        // Skips all work if the activity or its fragment manager is already going away, so no
        // result is set and no fragment transaction is started on a dead host.
        if (!isFinishing() && !isDestroyed()) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            if (fragmentManager.isDestroyed()) {
                return;
            }
            // The result is set before the fragment swap, so it holds even if the swap below is
            // later lost.
            sendResultBack(finalRate);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle args = new Bundle();
            // The fragment shows the last realtime value in lastBeat, while the activity result
            // uses finalRate; the two can differ.
            args.putString("finalBeat", lastBeat);
            // Passed through as received in onCreate, possibly null.
            args.putString("url", webViewUrl);
            ShowHeartBeatFragment resultFragment = new ShowHeartBeatFragment();
            resultFragment.setArguments(args);
            transaction.replace(R.id.flCamerFragment, resultFragment, "showHeartBeatFragment");
            // commitAllowingStateLoss lets the swap go through even after the activity state has
            // been saved, at the cost of the swap being dropped if that state is restored.
            transaction.commitAllowingStateLoss();
        }


    }

    public void startProgressBar() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    public void requestPermissions(@NonNull String[] permissions, int requestCode)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            return;
        }
        // The animator runs linearly from 0 to 23040 over 23040 ms, so progress equals elapsed
        // milliseconds. The listener shows the rounded share: 11520 gives 50.0, shown as "50%",
        // and 23040 gives "100%". Without camera permission nothing changes.
        progressBar.setProgress(0);
        progressBar.setMax(23040);
        progressBarAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 23040);
        progressBarAnimator.setDuration(23040);
        progressBarAnimator.setInterpolator(new LinearInterpolator());
        progressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                int progress = (int) valueAnimator.getAnimatedValue();
                double percentage = (progress / 23040.0) * 100.0;

                int roundedPercentage = (int) Math.round(percentage);
                tvPPG.setText(roundedPercentage + "%");
            }
        });

        progressBarAnimator.start();

    }

    private void sendResultBack(String finalRate) {
        Intent resultIntent = new Intent();
        // A null or empty rate gives RESULT_CANCELED with no data; "72" gives RESULT_OK with extra
        // "heartRate" = "72".
        if (finalRate != null && !finalRate.isEmpty()) {
            resultIntent.putExtra("heartRate", finalRate);
            setResult(RESULT_OK, resultIntent);  // RESULT_OK result with intent
        } else {
            setResult(RESULT_CANCELED);  // RESULT_CANCELED result
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the update listener from writing to tvPPG after teardown; the analyzer
        // and camera are then stopped if present.
        if (progressBarAnimator != null) {
            progressBarAnimator.cancel();
            progressBarAnimator = null; // Optional: Clear the reference
        }
        if (analyzer != null) {
            analyzer.stop(); // Ensure analyzer is stopped if it's still running
            analyzer = null;
        }
        if (cameraService != null) {
            cameraService.stop(); // Stop camera if it's still running
        }
        super.onDestroy();
    }

}
