/*
 * Runs a timed multiple-choice bird quiz. Each question shows a bird image from the app assets and
 * four answer buttons, and one tap is scored against the question's correct answer. When the
 * network is up, onCreate first shows a wait screen and a full-screen ad. It swaps in the quiz
 * layout and calls setupViews only after that ad fails to load, fails to show or is dismissed;
 * offline it goes straight there. setupViews reads the whole question list from the local
 * database, then showNextQuestion and onClick take turns: each shown question restarts a
 * per-question countdown and clears the answered flag, and each answer posts the next question 2.5
 * seconds later. The screen ends with RESULT_OK when a countdown runs out and with result code 2
 * when the user goes back or up.
 */
package com.dallavan.atozbirdname;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.AppConstants;
import app.DialogHelper;
import app.data.AdBannerHelper;
import app.data.BirdDao;
import app.data.NetworkChecker;
import app.model.BirdQuestion;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Random;

public class ActivityTest extends AppCompatActivity implements View.OnClickListener {
    // Animation
    public Animation slideInAnimation =null;
    /**
     * Loaded in setupViews; the push-down animation replays on the bird image for each question
     * and the blink animation marks a correct button.
     */
    public Animation pushDownAnimation=null;
    public Animation blinkAnimation = null;

    // SQL database
    public SQLiteDatabase database;

    /**
     * The question on screen; onClick compares button text against its correct answer.
     */
    public BirdQuestion currentQuestion;
    public DialogHelper appActions;

    /**
     * questionCount is the size of the loaded list and questionIndex counts questions shown so
     * far; together they form the progress label, and showing stops once they are equal.
     */
    public int questionCount = 0;
    public int questionIndex = 0;
    /**
     * One point per correct answer; nothing here ever lowers it.
     */
    public int score = 0;
    /**
     * Length of each question's countdown; every shown question gets a fresh TimeoutTimer with
     * this full value, so unused time does not carry over.
     */
    public int timeLimitMillis = 30000; // 30 seconds

    /**
     * Only one countdown is live at a time: showNextQuestion cancels the old one before starting
     * the next, and onDestroy cancels the last.
     */
    public TimeoutTimer timeoutTimer = null;
    /**
     * Set by the first answer tap and cleared when the next question shows, so each question
     * takes one answer.
     */
    public boolean answered = false;
    /**
     * Created on the thread that builds the activity, so the delayed next-question posts run on
     * the UI thread; onDestroy drops any still pending.
     */
    public Handler handler = new Handler();

    public BirdDao questionRepository;
    /**
     * Filled once by setupViews; pickRandomQuestion marks entries used in place so none repeats
     * within a run.
     */
    public ArrayList<BirdQuestion> questions;

    public Button answerButton1;
    public Button answerButton2;
    public Button answerButton3;
    public Button answerButton4;

    public TextView questionCountText;
    public TextView pointsText;
    public TextView timeText;
    public ImageView birdImage;

    /**
     * Decides in onCreate whether to take the ad path or open the quiz at once.
     */
    public NetworkChecker connectionChecker;

    /**
     * Set only on the ad path; each ad callback that dismisses it also nulls it, so the null
     * checks keep later callbacks from dismissing it again.
     */
    public ProgressDialog loadingDialog;

    /**
     * Held from onAdLoaded until the ad is dismissed or fails to show.
     */
    public InterstitialAd interstitialAd;

    //config ads
    public FrameLayout adContainer;
    /**
     * Banner for the quiz layout, started at the end of setupViews.
     */
    public AdBannerHelper adLoader;

    /**
     * Countdown for one question that writes the seconds left into timeText each second. When it
     * runs out it ends the whole screen with RESULT_OK rather than moving on to the next question.
     */
    public class TimeoutTimer extends CountDownTimer {
        public TimeoutTimer(long millisInFuture, long countdownInterval, int flag) {
            super(millisInFuture, countdownInterval);
        }

        @Override
        public void onFinish() {
            // This is also how the quiz ends after the last question: showNextQuestion starts no
            // new timer then, so the last one runs down and lands here.
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.intent_left_to_right_aminaton,
                    R.anim.intent_right_to_left_aminaton);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, which is harmless for values up to the 30000
            // ms limit; for example, 29400 ms left shows 29, truncated rather than rounded.
            int remain = (int) (millisUntilFinished) / 1000;
            timeText.setText(String.valueOf(remain));
        }
    }

    /**
     * Builds the quiz once its layout is set. It must run after
     * setContentView(R.layout.activity_test_layout), because every findViewById here expects that
     * layout's ids. It loads the animations, routes the four buttons to this activity's onClick,
     * reads all questions, shows the first one and starts the banner.
     */
    public final void setupViews(){
        //Support toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Get Animation
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.intent_left_to_right_aminaton);
        pushDownAnimation = AnimationUtils.loadAnimation(this, R.anim.intent_push_down_in_aminaton);
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_blink);

        //Get Views
        answerButton1 = (Button) findViewById(R.id.btnA1);
        answerButton2 = (Button) findViewById(R.id.btnA2);
        answerButton3 = (Button) findViewById(R.id.btnA3);
        answerButton4 = (Button) findViewById(R.id.btnA4);
        answerButton1.setAnimation(slideInAnimation);
        answerButton2.setAnimation(slideInAnimation);
        answerButton3.setAnimation(slideInAnimation);
        answerButton4.setAnimation(slideInAnimation);

        questionCountText = (TextView) findViewById(R.id.txtNumQuestion);
        pointsText = (TextView) findViewById(R.id.txtPoints);
        this.timeText = (TextView) findViewById(R.id.txtTime);
        this.birdImage = (ImageView) findViewById(R.id.imgCountryFlag);
        this.birdImage.setAnimation(pushDownAnimation);

        //add event
        answerButton1.setOnClickListener(this);
        answerButton2.setOnClickListener(this);
        answerButton3.setOnClickListener(this);
        answerButton4.setOnClickListener(this);

        //Get database
        this.database = openOrCreateDatabase(AppConstants.DB_NAME, MODE_PRIVATE, null);
        questionRepository = new BirdDao();
        questions = questionRepository.getQuestions(database);

        //Close the database
        database.close();

        //Get QuestionCount
        questionCount = questions.size();

        // Showing the first question starts the first countdown, so timing begins as soon as the
        // quiz layout appears.
        showNextQuestion();
        updatePointsText();

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adLoader = new AdBannerHelper(this, adContainer);
        adLoader.initAds();
    }

    /**
     * Covers the wait layout while the interstitial loads; the ad callbacks in onCreate dismiss
     * it.
     */
    public final void showLoadingDialog(){
        loadingDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        loadingDialog.setTitle(AppConstants.APP_TITLE);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.show();
    }

    //Load hinh tu tap tin
    public final void loadQuestionImage(String url){
        try {
            url = "file:///android_asset/image/view_" + url;
            this.birdImage.startAnimation(pushDownAnimation);
            Glide.with(this)
                    .load(url)
                    .into(this.birdImage);

        }catch (Exception e){
            // Image loading failures are ignored
        }
    }

    /**
     * Retries random indexes until one hits an unused question, then returns it marked used. With
     * 10 questions of which 9 are used, each try succeeds with chance 1 in 10. showNextQuestion
     * calls this once per shown question, at most questionCount times per run.
     */
    public final BirdQuestion pickRandomQuestion() {

        BirdQuestion question = null;
        boolean searching = true;

        Random rand = new Random();

        while (searching) {
            int index = rand.nextInt(questions.size());

            question = questions.get(index);

            if (question.isUsed() == false) {
                searching = false;
                // Marking the list entry keeps it from being picked again in this run.
                questions.get(index).setUsed(true);
            }
        }

        return question;
    }

    public final void updatePointsText() {
        pointsText.setText("Pts: " + Integer.toString(score));
    }

    /**
     * Does nothing once questionIndex has reached questionCount. That also leaves answered true,
     * so taps after the last answer are ignored.
     */
    public final void showNextQuestion() {

        if (questionIndex < questionCount) {
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
            }

            this.timeoutTimer = new TimeoutTimer(timeLimitMillis, 1000, 59);
            this.timeoutTimer.start();
            // Cleared only after the old timer is cancelled, which reopens the buttons for exactly
            // one tap on the new question.
            answered = false;

            // Get a random question
            currentQuestion = pickRandomQuestion();
            //Get hinh
            loadQuestionImage(currentQuestion.getImageName());

            //Get cau tra loi
            ArrayList<String> answers = currentQuestion.getAnswers();

            //Set Animation cho button
            answerButton1.startAnimation(slideInAnimation);
            answerButton2.startAnimation(slideInAnimation);
            answerButton3.startAnimation(slideInAnimation);
            answerButton4.startAnimation(slideInAnimation);

            // Clears the green or red backgrounds left by the previous answer.
            answerButton1.setBackgroundResource(R.drawable.btn_answer);
            answerButton2.setBackgroundResource(R.drawable.btn_answer);
            answerButton3.setBackgroundResource(R.drawable.btn_answer);
            answerButton4.setBackgroundResource(R.drawable.btn_answer);

            //Update Text for buttons
            answerButton1.setText(answers.get(0));
            // Buttons take the answers in list order, indexes 0 to 3, so each question needs at
            // least four answers.
            answerButton2.setText(answers.get(1));
            answerButton3.setText(answers.get(2));
            answerButton4.setText(answers.get(3));

            // Incremented after the question is on screen, so the label is 1-based: the first
            // question reads 1/20.
            questionIndex++;

            questionCountText.setText(Integer.toString(questionIndex) + "/" + Integer.toString(questionCount));
        }
    }

    /**
     * Handles one tap per question; the answered flag blocks further taps until showNextQuestion
     * clears it. The tapped button's trimmed text is compared to the correct answer. A match turns
     * it green and adds a point; a miss turns it red and checks the other three buttons in turn to
     * mark the right one. Each branch then posts showNextQuestion 2500 ms later so the result
     * stays visible, and the countdown keeps running during that pause.
     */
    @Override
    public void onClick(View v) {
        if (answered) {
            return;
        }
        answered = true;
        // The four cases differ only in which button was tapped and the order in which the others
        // are searched.
        switch (v.getId()) {

            case (R.id.btnA1):
                String answer1 = answerButton1.getText().toString().trim();
                // Exact string match after trimming the button text; the correct answer itself is
                // not trimmed here.
                if (currentQuestion.getCorrectAnswer().equals(answer1)) {
                    answerButton1.setBackgroundResource(R.drawable.brg_correctanser);
                    score += 1;
                    updatePointsText();
                } else {
                    answerButton1.setBackgroundResource(R.drawable.brg_uncorrectanser);
                    //Show cau tra loi dung
                    answer1 = answerButton2.getText().toString().trim();
                    if (currentQuestion.getCorrectAnswer().equals(answer1)) {
                        answerButton2.setBackgroundResource(R.drawable.brg_correctanser);
                        answerButton2.startAnimation(blinkAnimation);
                    } else {
                        answer1 = answerButton3.getText().toString().trim();
                        if (currentQuestion.getCorrectAnswer().equals(answer1)) {
                            answerButton3.setBackgroundResource(R.drawable.brg_correctanser);
                            answerButton3.startAnimation(blinkAnimation);

                        } else {
                            answer1 = answerButton4.getText().toString().trim();
                            if (currentQuestion.getCorrectAnswer().equals(answer1)) {
                                answerButton4.setBackgroundResource(R.drawable.brg_correctanser);
                                answerButton4.startAnimation(blinkAnimation);
                            }
                        }
                    }
                }

                // The next question comes from this delayed post, not from the tap itself;
                // onDestroy removes the post if the screen closes first.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showNextQuestion();
                    }
                }, 2500);
                break;
            case (R.id.btnA2):
                String answer2 = answerButton2.getText().toString().trim();
                if (currentQuestion.getCorrectAnswer().equals(answer2)) {
                    answerButton2.setBackgroundResource(R.drawable.brg_correctanser);
                    answerButton2.startAnimation(blinkAnimation);
                    score += 1;
                    updatePointsText();
                } else {
                    answerButton2.setBackgroundResource(R.drawable.brg_uncorrectanser);
                    //Show cau tra loi dung
                    answer2 = answerButton1.getText().toString().trim();
                    if (currentQuestion.getCorrectAnswer().equals(answer2)) {
                        answerButton1.setBackgroundResource(R.drawable.brg_correctanser);
                        answerButton1.startAnimation(blinkAnimation);
                    } else {
                        answer2 = answerButton3.getText().toString().trim();
                        if (currentQuestion.getCorrectAnswer().equals(answer2)) {
                            answerButton3.setBackgroundResource(R.drawable.brg_correctanser);
                            answerButton3.startAnimation(blinkAnimation);

                        } else {
                            answer2 = answerButton4.getText().toString().trim();
                            if (currentQuestion.getCorrectAnswer().equals(answer2)) {
                                answerButton4.setBackgroundResource(R.drawable.brg_correctanser);
                                answerButton4.startAnimation(blinkAnimation);
                            }
                        }
                    }

                }
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showNextQuestion();
                    }
                }, 2500);
                break;
            case (R.id.btnA3):
                String answer3 = answerButton3.getText().toString().trim();
                if (currentQuestion.getCorrectAnswer().equals(answer3)) {
                    answerButton3.setBackgroundResource(R.drawable.brg_correctanser);
                    answerButton3.startAnimation(blinkAnimation);
                    score += 1;
                    updatePointsText();
                } else {
                    answerButton3.setBackgroundResource(R.drawable.brg_uncorrectanser);
                    answer3 = answerButton1.getText().toString().trim();
                    if (currentQuestion.getCorrectAnswer().equals(answer3)) {
                        answerButton1.setBackgroundResource(R.drawable.brg_correctanser);
                        answerButton1.startAnimation(blinkAnimation);
                    } else {
                        answer3 = answerButton2.getText().toString().trim();
                        if (currentQuestion.getCorrectAnswer().equals(answer3)) {
                            answerButton2.setBackgroundResource(R.drawable.brg_correctanser);
                            answerButton2.startAnimation(blinkAnimation);

                        } else {
                            answer3 = answerButton4.getText().toString().trim();
                            if (currentQuestion.getCorrectAnswer().equals(answer3)) {
                                answerButton4.setBackgroundResource(R.drawable.brg_correctanser);
                                answerButton4.startAnimation(blinkAnimation);
                            }
                        }
                    }


                }

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showNextQuestion();
                    }
                }, 2500);
                break;
            case (R.id.btnA4):
                String answer4 = answerButton4.getText().toString().trim();
                if (currentQuestion.getCorrectAnswer().equals(answer4)) {
                    answerButton4.setBackgroundResource(R.drawable.brg_correctanser);
                    answerButton4.startAnimation(blinkAnimation);
                    score += 1;
                    updatePointsText();
                } else {
                    answerButton4.setBackgroundResource(R.drawable.brg_uncorrectanser);
                    answer4 = answerButton1.getText().toString().trim();
                    if (currentQuestion.getCorrectAnswer().equals(answer4)) {
                        answerButton1.setBackgroundResource(R.drawable.brg_correctanser);
                        answerButton1.startAnimation(blinkAnimation);
                    } else {
                        answer4 = answerButton3.getText().toString().trim();
                        if (currentQuestion.getCorrectAnswer().equals(answer4)) {
                            answerButton3.setBackgroundResource(R.drawable.brg_correctanser);
                            answerButton3.startAnimation(blinkAnimation);

                        } else {
                            answer4 = answerButton2.getText().toString().trim();
                            if (currentQuestion.getCorrectAnswer().equals(answer4)) {
                                answerButton2.setBackgroundResource(R.drawable.brg_correctanser);
                                answerButton2.startAnimation(blinkAnimation);
                            }
                        }
                    }
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNextQuestion();
                    }
                }, 2500);
                break;

            default:
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionChecker = new NetworkChecker(this);
        // The menu works on the wait layout too, before setupViews runs.
        appActions = new DialogHelper(this);
        // Online, the quiz waits until the interstitial finishes one way or another. Each ending
        // callback dismisses the dialog, sets the quiz layout and calls setupViews.
        if (connectionChecker.isConnected()){
            setContentView(R.layout.activity_wait_layout);
            showLoadingDialog();

            // The initialization listener does nothing; the ad load below starts without waiting
            // for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {}
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this,
                    getString(R.string.admodPopUpID), adRequest,
                    new InterstitialAdLoadCallback() {
                        // No ad available, so the dialog is dropped and the quiz opens at once.
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            interstitialAd = null;
                            setContentView(R.layout.activity_test_layout);
                            setupViews();
                        }

                        // The ad is shown straight away and the callback is attached after show;
                        // the quiz opens only once the ad is dismissed or cannot be shown.
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            interstitialAd.show(ActivityTest.this);
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                        loadingDialog = null;
                                    }
                                    interstitialAd = null;
                                    setContentView(R.layout.activity_test_layout);
                                    setupViews();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                        loadingDialog = null;
                                    }
                                    interstitialAd = null;
                                    setContentView(R.layout.activity_test_layout);
                                    setupViews();
                                }

                                // Only hides the dialog under the ad; the quiz layout waits for
                                // dismissal.
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when the ad is shown.
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                        loadingDialog = null;
                                    }
                                }
                            });
                        }
                    });
        }else {
            setContentView(R.layout.activity_test_layout);
            setupViews();
        }


        //Support toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Works on whichever layout is current at this point: the wait layout on the ad path, the
        // quiz layout offline. setupViews repeats this setup for the quiz layout.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    /**
     * The timer, a pending next question and a loading dialog end with the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_test_menu, menu);
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the screen with result code 2, the same as the up arrow, which lets the caller
        // tell leaving early apart from a countdown running out with RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(2);
            finish();
            overridePendingTransition(R.anim.intent_left_to_right_aminaton,
                    R.anim.intent_right_to_left_aminaton);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow enabled in setupViews and onCreate; it returns result code 2 like the
            // back key.
            case android.R.id.home:
                setResult(2);
                finish();
                overridePendingTransition(R.anim.intent_left_to_right_aminaton,
                        R.anim.intent_right_to_left_aminaton);
                return true;
            // Sharing and link opening go to appActions; these cases then reach the superclass
            // call below.
            case R.id.action_share_app:
                //Share app
                this.appActions.shareApp();
                break;
            case R.id.action_more_app:
                //Get more app
                this.appActions.openLink(AppConstants.MORE_APPS_URL);
                break;
            case R.id.action_rate_app:
                //Rate app
                this.appActions.openLink(AppConstants.RATE_APP_URL);
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
