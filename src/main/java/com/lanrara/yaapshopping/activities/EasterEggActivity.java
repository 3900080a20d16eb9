package com.lanrara.yaapshopping.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrara.yaapshopping.R;

import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

/**
 * Hidden screen. Clicks one to four on the logo play a coin sound and hop the logo to a random
 * spot. The fifth click swaps the logo for the animated GIF and loops the banjo track.
 */
public class EasterEggActivity extends Activity {

	private MediaPlayer mpCoin;
	private MediaPlayer mpBanjoParra;

	// imagenes a tratar
	private ImageView imgLogoClicked;
	private ImageView imgLogoDeath;
	private GifImageView gifDeathParra;

	// numero de clicks
	private int numParraDeathClicks = 0;
	// medidas pantalla
	private int heightScreen;
	private int widthScreen;
	private RelativeLayout relGeneral;
	// posiciones aleatorias del logo
	private Random myRandom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easter_egg);

		relGeneral = (RelativeLayout)findViewById(R.id.relGeneral);
		// recogemos los mp3
		mpCoin = MediaPlayer.create(this, R.raw.coin);
		mpBanjoParra = MediaPlayer.create(this, R.raw.banjoparradeath);
		// Restarting from onCompletion makes the track loop. It stops only when releaseParraMp
		// stops the player and clears the field.
		mpBanjoParra.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mpBanjoParra.start();
			}
		});

		// seteo en 0
		numParraDeathClicks = 0;

		// recogemos medidas de la pantalla del dispositivo

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		heightScreen = displaymetrics.heightPixels;
		widthScreen = displaymetrics.widthPixels;

		// iniciamos el random para las posiciones
		myRandom = new Random();

		// obtenemos el logo que sirve como imagen de animacion
		imgLogoClicked = (ImageView) findViewById(R.id.imgLogoClicked);
		imgLogoClicked.setVisibility(View.INVISIBLE);

		// obtenemos el logo de la muerte la parraaaaaaa
		imgLogoDeath = (ImageView) findViewById(R.id.imgLogoDeath);
		gifDeathParra = (GifImageView)findViewById(R.id.gifDeathParra);

		// escuchamos cuando se hace click sobre la parraaaaaaaaaaaaaaaaaaa
		imgLogoDeath.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				numParraDeathClicks++;
				// The fifth click shows the death view and resets the counter. Earlier clicks only
				// move the logo.
				if (numParraDeathClicks >= 5) {
					// hacemos la muerte
					showDeathParra();

					// volvemos a ponerlo en 0
					numParraDeathClicks = 0;
				} else {
					// realizamos animacion
					doRandom();
				}
			}
		});
	}

	private void doRandom() {
		mpCoin.start();
		// animacion
		imgLogoClicked.setX(imgLogoDeath.getX());
		imgLogoClicked.setY(imgLogoDeath.getY());

		imgLogoClicked.setAlpha(1.0f);
		imgLogoClicked.setVisibility(View.VISIBLE);

		// animacion de movimiento
		Animation myGoupAnimation = AnimationUtils.loadAnimation(this,
				R.anim.anim_up);
		myGoupAnimation.setFillAfter(true);
		// animacion de transparencia
		Animation myAlphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fadeout);
		myAlphaAnimation.setFillAfter(true);

		AnimationSet s = new AnimationSet(true);
		s.addAnimation(myGoupAnimation);
		s.addAnimation(myAlphaAnimation);
		s.setFillEnabled(true);
		s.setFillAfter(true);
		imgLogoClicked.startAnimation(s);

		// FIN ANIMACION
		int height = myRandom.nextInt(heightScreen -60 - 60 + 1 ) - 60;
		int width = myRandom.nextInt(widthScreen - 60 - 60 + 1 ) - 60;

		// segurillas
		if (height > heightScreen) {
			height = heightScreen;
		}
		if (width > widthScreen) {
			width = widthScreen;
		}
		if (height < 0) {
			height = 0;
		}
		if (width < 0) {
			width = 0;
		}
		// establecemos la nueva posicion
		imgLogoDeath.setX(width);
		imgLogoDeath.setY(height);

		Log.w("MY_POSITION", "NUM CLICKS: " + numParraDeathClicks + "SCREEN Height: " + heightScreen + " - Width: " + widthScreen + "  ||| IMAGE Height: " + height + "  - Width: " + width  );
	}

	public void showDeathParra(){
		imgLogoDeath.setVisibility(View.GONE);
		gifDeathParra.setVisibility(View.VISIBLE);
		// el reproductor puede haberse liberado en onStop
		if (mpBanjoParra != null) {
			mpBanjoParra.start();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// el reproductor se libera en onStop, lo recreamos al volver
		if (mpBanjoParra == null) {
			mpBanjoParra = MediaPlayer.create(this, R.raw.banjoparradeath);
			mpBanjoParra.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.start();
				}
			});
			if (gifDeathParra.getVisibility() == View.VISIBLE) {
				mpBanjoParra.start();
			}
		}
	}

	@Override
	public void onStop() {
		releaseParraMp();
		super.onStop();
		releaseParraMp();

		if (mpCoin != null && mpCoin.isPlaying()) {
			mpCoin.stop();
		}
	}

	@Override
	public void onDestroy(){
		releaseParraMp();
		super.onDestroy();
		releaseParraMp();
		if (mpCoin != null) {
			mpCoin.release();
			mpCoin = null;
		}
	}


	@Override
	public void onBackPressed() {
		releaseParraMp();
		super.onBackPressed();
		releaseParraMp();
	}

	/**
	 * Realiza el release de mediaPlayer
	 */
	public void releaseParraMp() {
		if (mpBanjoParra != null) {
			if (mpBanjoParra.isPlaying()) {
				mpBanjoParra.stop();
			}
			mpBanjoParra.reset();
			mpBanjoParra.release();
			mpBanjoParra = null;
		}
	}

}
