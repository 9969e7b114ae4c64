/*
 * Draws a looping weather animation on a translucent SurfaceView that sits above its window.
 * setWeatherCode sorts each weather code into one of five families. It recycles the bitmaps and
 * sprite lists of the previous family, decodes the new family's bitmaps, and fills fresh lists of
 * Sprite and Particle objects at random positions. The run loop then repeatedly locks the surface
 * canvas, clears it, lets drawAnim paint and move the current family's objects, and posts the
 * frame. It holds the view's monitor for each frame, so setWeatherCode cannot swap bitmaps in the
 * middle of one.
 */
package com.zenvivel.weather.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenvivel.commons.util.BitmapUtils;
import com.zenvivel.commons.util.ScreenUtils;
import com.zenvivel.weather.ui.other.WeatherType;
import com.zenvivel.weathergp.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements SurfaceHolder.Callback to track surfaceReady, and Runnable so that run can serve as
 * the drawing loop on a separate thread. That loop continues while running is true and ends after
 * stopRunning.
 */
public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
        Runnable {

    /**
     * Cached in the constructor; run locks and posts its canvas on every pass of the loop.
     */
    private SurfaceHolder holder;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the view; postFrame uses it to schedule frameTask.
     */
    private Handler handler;
    /**
     * A single task instance, so postFrame can remove a pending copy before posting it again.
     */
    private FrameRunnable frameTask;
    private Bitmap sunImage;
    private Bitmap[] dayCloudImages;
    private ArrayList<Sprite> dayCloudSprites = new ArrayList<Sprite>();
    /**
     * Sun swing angle in degrees, moved by 0.2 each sunny frame; rotationPhase holds 0 while the
     * angle rises and 44 while it falls.
     */
    private float sunAngle = 0f;
    private int rotationPhase = 0;

    private Bitmap[] nightCloudImages;
    private Bitmap[] starImages;
    private ArrayList<Sprite> nightCloudSprites = new ArrayList<Sprite>();
    private ArrayList<Sprite> nightStarSprites = new ArrayList<Sprite>();

    private Bitmap[] windImages;
    private Bitmap fogImage;
    private Bitmap smogImage;
    private Bitmap sandstormImage;

    private Sprite fogSprite;
    private Sprite smogSprite;
    private Sprite sandstormSprite;
    private ArrayList<Sprite> windSprites = new ArrayList<Sprite>();

    /**
     * Set to null by run when its loop ends.
     */
    Thread thread;

    /**
     * Static, so every instance draws from one generator; it supplies all spawn and respawn
     * positions and the snow drift values.
     */
    private static Random random = new Random();
    /**
     * Screen size in pixels, read once in the constructor; it bounds spawning and wrapping, and
     * surfaceChanged does not update it.
     */
    private int screenWidth;
    private int screenHeight;

    private Bitmap[] rainImages;
    /**
     * Four rain layers, each filled with 20 particles by randomRainImage. drawAnim indexes 0 to 19
     * with no size check, so any layer it draws must hold at least 20 entries.
     */
    private ArrayList<Particle> rainDropsL = new ArrayList<Particle>();
    private ArrayList<Particle> rainDropsM = new ArrayList<Particle>();
    private ArrayList<Particle> rainDropsS = new ArrayList<Particle>();
    private ArrayList<Particle> rainDropsXl = new ArrayList<Particle>();

    private Bitmap lightningImage;
    /**
     * Lightning opacity, lowered by 5 on each thunderstorm frame and reset to 255 once it drops
     * below 0.
     */
    private int lightningAlpha = 255;

    private Bitmap[] snowImages;

    /**
     * Five flake layers, 20 particles each after randomSnowImage; the Xxl and Xl layers are drawn
     * only for HEAVY_SNOW.
     */
    private ArrayList<Particle> snowFlakesXxl = new ArrayList<Particle>(); // xxlarge
    private ArrayList<Particle> snowFlakesXl = new ArrayList<Particle>(); // xlarge
    private ArrayList<Particle> snowFlakesM = new ArrayList<Particle>(); // normal
    private ArrayList<Particle> snowFlakesS = new ArrayList<Particle>(); // small
    private ArrayList<Particle> snowFlakesL = new ArrayList<Particle>(); // large

    private Bitmap[] sleetImages;
    /**
     * Drawn only for SLEET, but randomSnowImage fills both lists for every snow-family code.
     */
    private ArrayList<Particle> sleetDropsL = new ArrayList<Particle>();
    private ArrayList<Particle> sleetDropsM = new ArrayList<Particle>();

    /**
     * Scratch references that drawAnim reassigns before each use, so they carry nothing from one
     * frame to the next; tempNightCloud walks the star list and tempStar walks the night cloud
     * list.
     */
    private Sprite tempCloud;
    private Sprite tempStar;
    private Sprite tempNightCloud;

    /**
     * Used for every layer drawn at full opacity; no code shown sets its alpha.
     */
    private Paint spritePaint;

    /**
     * Kept apart from spritePaint because drawAnim sets their alpha every frame: lightningPaint
     * for the flash and cloudPaint for each star.
     */
    private Paint lightningPaint;
    private Paint cloudPaint;

    private Sprite tempWindSprite;
    private Particle tempParticle;
    private Particle tempRainParticle;

    private Particle tempSnowParticle;
    /**
     * Loop flag for run; stopRunning clears it, and startRunning schedules frameTask only while it
     * is false.
     */
    boolean running = false;

    /**
     * weatherCode chooses the drawAnim branch; lastWeatherCode names the family whose resources
     * are loaded, which setWeatherCode recycles when the code changes.
     */
    private int weatherCode = WeatherType.DEFAULT;
    private int lastWeatherCode = WeatherType.DEFAULT;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; run does not read it and instead
     * copes with a missing surface through its null canvas check.
     */
    public boolean surfaceReady;

    /**
     * Intialize the animation view
     * Control the display logic
     */
    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        frameTask = new FrameRunnable(this);
        holder = getHolder();
        holder.addCallback(this);
        // The translucent format, together with the CLEAR fill at the start of drawAnim, leaves
        // undrawn pixels transparent so that whatever lies behind shows through.
        holder.setFormat(PixelFormat.TRANSLUCENT);
        // Places the surface above the window, so the animation draws over the rest of the layout
        // rather than behind it.
        setZOrderOnTop(true);
        // Antialiasing and bitmap filtering smooth bitmaps drawn through a matrix, such as the
        // rotated sun.
        spritePaint = new Paint();
        spritePaint.setAntiAlias(true);
        spritePaint.setFilterBitmap(true);

        lightningPaint = new Paint();
        lightningPaint.setAntiAlias(true);
        lightningPaint.setFilterBitmap(true);

        cloudPaint = new Paint();
        cloudPaint.setAntiAlias(true);
        cloudPaint.setFilterBitmap(true);

        // These are the screen's dimensions, not the view's, and they set every spawn range and
        // wrap limit.
        screenWidth = ScreenUtils.getScreenWidthPixels();
        screenHeight = ScreenUtils.getScreenHeightPixels();
    }

    /**
     * Removes any pending frameTask first, so repeated calls leave only one scheduled; a delay of
     * 0 posts it for the next pass of the handler's queue. Example: two calls with 1000 ms, made
     * 400 ms apart, produce one run of frameTask, 1000 ms after the second call.
     */
    private void postFrame(long delay) {
        handler.removeCallbacks(frameTask);
        if (delay == 0) {
            handler.post(frameTask);
        } else {
            handler.postDelayed(frameTask, delay);
        }
    }

    /**
     * Tests the limits before moving, so a particle that has just crossed one is drawn once beyond
     * it and respawns on the next frame. Example: with screenHeight 1920 the limit is 1420. A drop
     * at y 1400 with velocityY 40 passes the test and moves to 1440, is drawn there, and on the
     * next call is reset to y 0 at a random x before that frame's velocity is added.
     */
    private void advanceParticle(Particle particle) {
        // Only the right edge and the lower limit, 500 px above the bottom, are tested; a particle
        // drifting left past x 0 keeps falling until it reaches the lower limit.
        if (particle.x > screenWidth || particle.y > screenHeight - 500) {
            particle.y = 0;
            particle.x = random.nextFloat() * screenWidth;
        }

        particle.x += particle.velocityX;
        particle.y += particle.velocityY;
    }

    /**
     * Wraps a sprite that has passed the right edge back to minus its own width, so it re-enters
     * fully off screen from the left; a null bitmap skips the wrap. Example: screenWidth 1080,
     * bitmap 300 wide, speed 2: x 1081 becomes -300 and then -298. Only x changes; y stays fixed.
     */
    private void advanceSprite(Sprite sprite) {
        if (sprite.x > screenWidth && sprite.bitmap != null) {
            sprite.x = -sprite.bitmap.getWidth();
        }
        sprite.x += sprite.speed;
    }

    /**
     * Draws the current frame and advances the sprites, according to the
     * weatherCode
     */
    public void drawAnim(Canvas canvas) {
        // CLEAR mode wipes the last frame to full transparency; drawing a transparent colour in
        // the default blending mode would leave the old pixels in place.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Each draw sits in its own try, and each advance follows its draw, so an object whose
        // draw throws, for example on a recycled bitmap, is skipped and does not move. The list
        // get calls stand outside the try.
        if (weatherCode == WeatherType.HEAVY_RAIN || weatherCode == WeatherType.LIGHT_RAIN
                || weatherCode == WeatherType.THUNDERSTORM) { // rain
            // Medium and large drops are drawn for every rain code, interleaved by index, so later
            // drops cover earlier ones.
            for (int i = 0; i < 20; ++i) {

                tempParticle = rainDropsM.get(i);
                try {
                    canvas.drawBitmap(tempParticle.bitmap, tempParticle.x,
                            tempParticle.y, spritePaint);
                    advanceParticle(tempParticle);
                } catch (Exception e) {
                }

                tempParticle = rainDropsL.get(i);
                try {
                    canvas.drawBitmap(tempParticle.bitmap, tempParticle.x,
                            tempParticle.y, spritePaint);
                    advanceParticle(tempParticle);
                } catch (Exception e) {
                }
            }
            // Under LIGHT_RAIN these two lists are still filled, but with null bitmaps, because
            // loadRainImage decodes slots 2 and 3 only for the heavier codes.
            if (weatherCode == WeatherType.HEAVY_RAIN || weatherCode == WeatherType.THUNDERSTORM) {
                for (int i = 0; i < 20; ++i) {
                    tempParticle = rainDropsS.get(i);
                    try {
                        canvas.drawBitmap(tempParticle.bitmap, tempParticle.x,
                                tempParticle.y, spritePaint);
                        advanceParticle(tempParticle);
                    } catch (Exception e) {
                    }

                    tempParticle = rainDropsXl.get(i);
                    try {
                        canvas.drawBitmap(tempParticle.bitmap, tempParticle.x,
                                tempParticle.y, spritePaint);
                        advanceParticle(tempParticle);
                    } catch (Exception e) {
                    }
                }
                if (weatherCode == WeatherType.THUNDERSTORM) {
                    // The flash fades by 5 per frame: 255, 250, down to 0, and then -5 resets it
                    // to 255, a cycle of 52 frames. Each frame takes at least the 21 ms of sleeps
                    // in run, so one cycle lasts a little over a second.
                    lightningAlpha -= 5;
                    if (lightningAlpha < 0) {
                        lightningAlpha = 255;
                    }
                    lightningPaint.setAlpha(lightningAlpha);
                    try {
                        // Centred horizontally from the bitmap's width, at a fixed 148 px from the
                        // top.
                        canvas.drawBitmap(lightningImage, screenWidth / 2
                                - lightningImage.getWidth() / 2, 148,
                                lightningPaint);
                    } catch (Exception e) {
                    }
                }
            }
        } else if (weatherCode == WeatherType.HEAVY_SNOW || weatherCode == WeatherType.LIGHT_SNOW
                || weatherCode == WeatherType.SLEET) {
            // Medium, small and large flakes are drawn for all three snow-family codes, SLEET
            // included.
            for (int i = 0; i < 20; ++i) {
                tempSnowParticle = snowFlakesM.get(i);
                try {
                    canvas.drawBitmap(tempSnowParticle.bitmap,
                            tempSnowParticle.x, tempSnowParticle.y, spritePaint);
                    advanceParticle(tempSnowParticle);
                } catch (Exception e) {
                }

                tempSnowParticle = snowFlakesS.get(i);
                try {
                    canvas.drawBitmap(tempSnowParticle.bitmap,
                            tempSnowParticle.x, tempSnowParticle.y, spritePaint);
                    advanceParticle(tempSnowParticle);
                } catch (Exception e) {
                }

                tempSnowParticle = snowFlakesL.get(i);
                try {
                    canvas.drawBitmap(tempSnowParticle.bitmap,
                            tempSnowParticle.x, tempSnowParticle.y, spritePaint);
                    advanceParticle(tempSnowParticle);
                } catch (Exception e) {
                }
            }
            // Only HEAVY_SNOW draws the two biggest flake layers; for the other codes their
            // bitmaps are null, because loadSnowImage decodes slots 3 and 4 only for HEAVY_SNOW.
            if (weatherCode == WeatherType.HEAVY_SNOW) {
                for (int i = 0; i < 20; ++i) {

                    tempSnowParticle = snowFlakesXxl.get(i);
                    try {
                        canvas.drawBitmap(tempSnowParticle.bitmap,
                                tempSnowParticle.x, tempSnowParticle.y,
                                spritePaint);
                        advanceParticle(tempSnowParticle);
                    } catch (Exception e) {
                    }

                    tempSnowParticle = snowFlakesXl.get(i);
                    try {
                        canvas.drawBitmap(tempSnowParticle.bitmap,
                                tempSnowParticle.x, tempSnowParticle.y,
                                spritePaint);
                        advanceParticle(tempSnowParticle);
                    } catch (Exception e) {
                    }
                }
            }
            // SLEET draws two layers of raindrop bitmaps over the flakes.
            if (weatherCode == WeatherType.SLEET) {
                for (int i = 0; i < 20; ++i) {

                    tempRainParticle = sleetDropsM.get(i);
                    try {
                        canvas.drawBitmap(tempRainParticle.bitmap,
                                tempRainParticle.x, tempRainParticle.y,
                                spritePaint);
                        advanceParticle(tempRainParticle);
                    } catch (Exception e) {
                    }

                    tempRainParticle = sleetDropsL.get(i);
                    try {
                        canvas.drawBitmap(tempRainParticle.bitmap,
                                tempRainParticle.x, tempRainParticle.y,
                                spritePaint);
                        advanceParticle(tempRainParticle);
                    } catch (Exception e) {
                    }
                }
            }

        } else if (weatherCode == WeatherType.WINDY || weatherCode == WeatherType.FOG
                || weatherCode == WeatherType.SMOG || weatherCode == WeatherType.SANDSTORM
                || weatherCode == WeatherType.DEFAULT || weatherCode == WeatherType.OTHER) {
            // DEFAULT and OTHER enter this branch but match none of the inner cases, so they show
            // only the cleared, transparent canvas.
            if (weatherCode == WeatherType.WINDY) {
                // Loops over the list's actual size, unlike the particle layers, which use a fixed
                // 20.
                for (int i = 0; i < windSprites.size(); i++) {
                    tempWindSprite = windSprites.get(i);
                    try {
                        canvas.drawBitmap(tempWindSprite.bitmap,
                                tempWindSprite.x, tempWindSprite.y, spritePaint);
                        advanceSprite(tempWindSprite);
                    } catch (Exception e) {
                    }
                }
            } else if (weatherCode == WeatherType.FOG) {
                // randomOtherImage builds the fog, smog and sandstorm sprites for every code in
                // this family, but only the sprite matching weatherCode has a decoded bitmap.
                try {
                    canvas.drawBitmap(fogSprite.bitmap, fogSprite.x,
                            fogSprite.y, spritePaint);
                    advanceSprite(fogSprite);
                } catch (Exception e) {
                }

            } else if (weatherCode == WeatherType.SMOG) {
                try {
                    canvas.drawBitmap(smogSprite.bitmap, smogSprite.x,
                            smogSprite.y, spritePaint);
                    advanceSprite(smogSprite);
                } catch (Exception e) {
                }

            } else if (weatherCode == WeatherType.SANDSTORM) {
                try {
                    canvas.drawBitmap(sandstormSprite.bitmap, sandstormSprite.x,
                            sandstormSprite.y, spritePaint);
                    advanceSprite(sandstormSprite);
                } catch (Exception e) {
                }
            }

        } else if (weatherCode == WeatherType.CLOUDY || weatherCode == WeatherType.SUNNY
                || weatherCode == WeatherType.PARTLY_CLOUDY) { // cloudy
            // Clouds are drawn before the sun, so under PARTLY_CLOUDY the sun bitmap covers them
            // where they overlap.
            if (weatherCode == WeatherType.PARTLY_CLOUDY || weatherCode == WeatherType.CLOUDY) { // partly, cloudy
                for (int i = 0; i < dayCloudSprites.size(); i++) {
                    tempCloud = dayCloudSprites.get(i);
                    try {
                        canvas.drawBitmap(tempCloud.bitmap, tempCloud.x,
                                tempCloud.y, spritePaint);
                        advanceSprite(tempCloud);
                    } catch (Exception e) {
                    }
                }
            }
            if (weatherCode == WeatherType.PARTLY_CLOUDY || weatherCode == WeatherType.SUNNY) {
                // Shifts the sun 100 px up and then rotates it. The pivot is in canvas coordinates
                // after the shift, so for a W by H bitmap it is at (W/2, H/2), which lies 100 px
                // below the centre of the shifted image.
                Matrix tempMatrix = new Matrix();
                tempMatrix.postTranslate(0, -100);

                // rotationPhase acts as a direction flag, and the flip test runs before the step,
                // so the angle moves once more past each turning point. Example: while rising, the
                // first frame at 44.0 flips the phase and steps to 44.2. While falling, the first
                // frame whose angle truncates to 0, such as 0.8, flips and steps to 0.6. The swing
                // stays between roughly 0 and 44.2 degrees, about 220 frames each way, and the
                // modulo by 45 changes no angle in that range.
                if (rotationPhase == 44) {
                    if ((int) sunAngle == 0) {
                        rotationPhase = 0;
                    }
                    sunAngle -= 0.2;
                    float hue = sunAngle % 45.0f;
                    // sunImage is read outside the try here, so this branch needs
                    // loadDayCloudyImage to have decoded it; otherwise the exception leaves
                    // drawAnim and run prints it.
                    tempMatrix.postRotate(hue, sunImage.getWidth() / 2,
                            sunImage.getHeight() / 2);// 旋转图片

                } else if (rotationPhase == 0) {

                    if ((int) sunAngle == 44) {
                        rotationPhase = 44;
                    }
                    sunAngle += 0.2;
                    float hue = sunAngle % 45.0f;
                    tempMatrix.postRotate(hue, sunImage.getWidth() / 2,
                            sunImage.getHeight() / 2);// 旋转图片

                }
                try {
                    canvas.drawBitmap(sunImage, tempMatrix, spritePaint);
                } catch (Exception e) {
                }

            }
        } else if (weatherCode == WeatherType.NIGHT_CLOUDY || weatherCode == WeatherType.CLEAR_NIGHT) {

            // Stars never move. Each one lowers its own alpha by 2 per frame and resets to 255
            // once it falls below 0, so a star at 255 runs 255, 253, down to 1, and then -1 resets
            // it: a cycle of 128 frames.
            for (int i = 0; i < nightStarSprites.size(); i++) {
                tempNightCloud = nightStarSprites.get(i);
                tempNightCloud.alpha -= 2;
                if (tempNightCloud.alpha < 0) {
                    tempNightCloud.alpha = 255;
                }

                // cloudPaint is shared by all stars, so its alpha is set again before each star is
                // drawn.
                cloudPaint.setAlpha(tempNightCloud.alpha);
                try {
                    canvas.drawBitmap(tempNightCloud.bitmap, tempNightCloud.x,
                            tempNightCloud.y, cloudPaint);
                } catch (Exception e) {
                }

            }

            // Night clouds drift over the stars only for NIGHT_CLOUDY; under CLEAR_NIGHT their
            // bitmaps stay null.
            if (weatherCode == WeatherType.NIGHT_CLOUDY) {

                for (int i = 0; i < nightCloudSprites.size(); i++) {
                    tempStar = nightCloudSprites.get(i);
                    try {
                        canvas.drawBitmap(tempStar.bitmap, tempStar.x,
                                tempStar.y, spritePaint);
                        advanceSprite(tempStar);
                    } catch (Exception e) {
                    }

                }
            }

        }
    }

    /**
     * Intialize resources imageSprites according to its weatherCode and Status
     * (created? destroy? create randoms parameters of sprite)
     * 
     * @param status 1 to load, 2 to recycle, 3 to randomize the sprites
     */
    public void initImage(int weatherCode, int status) {
        // Codes that fall in no family, and status values other than 1 to 3, do nothing. Two codes
        // of one family are still handled separately: going from LIGHT_RAIN to HEAVY_RAIN recycles
        // all rain resources and then decodes them again, this time with the extra layers.
        if (weatherCode == WeatherType.HEAVY_RAIN || weatherCode == WeatherType.LIGHT_RAIN
                || weatherCode == WeatherType.THUNDERSTORM) { // rain
            switch (status) {
            case 1:
                loadRainImage();
                break;

            case 2:
                recycleRainImage();
                break;

            case 3:
                randomRainImage();
                break;

            default:
                break;
            }
        } else if (weatherCode == WeatherType.HEAVY_SNOW || weatherCode == WeatherType.LIGHT_SNOW
                || weatherCode == WeatherType.SLEET) {
            switch (status) {
            case 1:
                loadSnowImage();
                break;

            case 2:
                recycleSnowImage();
                break;

            case 3:
                randomSnowImage();
                break;

            default:
                break;
            }

        } else if (weatherCode == WeatherType.WINDY || weatherCode == WeatherType.FOG
                || weatherCode == WeatherType.SMOG || weatherCode == WeatherType.SANDSTORM
                || weatherCode == WeatherType.DEFAULT || weatherCode == WeatherType.OTHER) {
            switch (status) {
            case 1:
                loadOtherWeatherImage();
                break;
            case 2:
                recycleOtherWeatherImage();
                break;

            case 3:
                randomOtherImage();
                break;
            default:
                break;
            }

        } else if (weatherCode == WeatherType.CLOUDY || weatherCode == WeatherType.SUNNY
                || weatherCode == WeatherType.PARTLY_CLOUDY) {
            switch (status) {
            case 1:
                loadDayCloudyImage();
                break;

            case 2:
                recycleDayCloudyImage();
                break;
            case 3:
                randomDayCloudyImage();
                break;

            default:
                break;
            }
        } else if (weatherCode == WeatherType.NIGHT_CLOUDY || weatherCode == WeatherType.CLEAR_NIGHT) {
            switch (status) {
            case 1:
                loadNightCloudyImage();
                break;

            case 2:
                recycleNightCloudyImage();
                break;
            case 3:
                randomNightCloudyImage();
                break;

            default:
                break;
            }
        }
    }

    /**
     * Reports the flag maintained by surfaceCreated and surfaceDestroyed.
     */
    public boolean isSurfaceCreated() {
        return surfaceReady;
    }

    /**
     * Fills only the slots that are drawn for the current code: SUNNY leaves all four cloud slots
     * null, and CLOUDY leaves sunImage unset. The array is allocated only when it is null, and
     * recycling sets it to null, so each load that follows a recycle gets a fresh array.
     */
    public void loadDayCloudyImage() {
        if (dayCloudImages == null) {
            dayCloudImages = new Bitmap[4];
        }
        if (weatherCode == WeatherType.SUNNY || weatherCode == WeatherType.PARTLY_CLOUDY) {
            sunImage = BitmapUtils.loadBitmap(R.drawable.anim_sunshine,
                            768, 768);
        }
        if (weatherCode == WeatherType.CLOUDY || weatherCode == WeatherType.PARTLY_CLOUDY) {
            dayCloudImages[0] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_cloud1);
            dayCloudImages[1] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_cloud2);
            dayCloudImages[2] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_cloud3);
            dayCloudImages[3] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_cloud4);
        }
    }

    /**
     * Star bitmaps are decoded for both night codes; the four cloud slots, using the same
     * drawables as the day clouds, are decoded only for NIGHT_CLOUDY.
     */
    public void loadNightCloudyImage() {
        if (nightCloudImages == null) {
            nightCloudImages = new Bitmap[4];
        }

        if (starImages == null) {
            starImages = new Bitmap[2];
        }
        starImages[0] = BitmapFactory.decodeResource(getResources(),
                R.drawable.anim_star_l);
        starImages[1] = BitmapFactory.decodeResource(getResources(),
                R.drawable.anim_star_m);
        if (weatherCode == WeatherType.NIGHT_CLOUDY) {

            nightCloudImages[0] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_cloud1);
            nightCloudImages[1] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_cloud2);
            nightCloudImages[2] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_cloud3);
            nightCloudImages[3] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_cloud4);
        }
    }

    /**
     * Decodes only the bitmap matching weatherCode. windImages is allocated for every code of the
     * family, DEFAULT and OTHER included, while the fog, smog and sandstorm fields stay null
     * unless their own code is set.
     */
    public void loadOtherWeatherImage() {
        if (windImages == null) {
            windImages = new Bitmap[2];
        }

        if (weatherCode == WeatherType.WINDY) {
            windImages[0] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_wind1);
            windImages[1] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_wind2);
        }
        if (weatherCode == WeatherType.FOG) {
            fogImage = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_foggy);
        }
        if (weatherCode == WeatherType.SMOG) {
            smogImage = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_smog);
        }
        if (weatherCode == WeatherType.SANDSTORM) {
            sandstormImage = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_sandstorm);
        }
    }

    /**
     * Slots 0 and 1 are decoded for every rain code; slots 2 and 3 and the lightning bitmap depend
     * on the heavier codes, in the same way drawAnim chooses its layers.
     */
    public void loadRainImage() {
        if (rainImages == null) {
            rainImages = new Bitmap[4];
        }
        rainImages[0] = BitmapFactory.decodeResource(getResources(),
                R.drawable.anim_raindrop_l);
        rainImages[1] = BitmapFactory.decodeResource(getResources(),
                R.drawable.anim_raindrop_m);
        if (weatherCode == WeatherType.HEAVY_RAIN || weatherCode == WeatherType.THUNDERSTORM) {
            rainImages[2] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_raindrop_s);
            rainImages[3] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_raindrop_xl);
        }
        if (weatherCode == WeatherType.THUNDERSTORM) {
            lightningImage = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_lightning);
        }
    }

    /**
     * Flake slots 0 to 2 are decoded for every snow-family code, slots 3 and 4 only for
     * HEAVY_SNOW, and the sleet pair, which reuses two raindrop drawables, only for SLEET.
     */
    public void loadSnowImage() {
        if (snowImages == null) {
            snowImages = new Bitmap[5];
        }

        if (sleetImages == null) {
            sleetImages = new Bitmap[2];
        }

        // Slot order is l, s, m, xl, xxl, which matches the indexes randomSnowImage assigns to the
        // L, S, M, Xl and Xxl lists.
        snowImages[0] = BitmapFactory.decodeResource(getResources(),
                R.drawable.anim_snowflake_l);
        snowImages[1] = BitmapFactory.decodeResource(getResources(),
                R.drawable.anim_snowflake_s);
        snowImages[2] = BitmapFactory.decodeResource(getResources(),
                R.drawable.anim_snowflake_m);
        if (weatherCode == WeatherType.HEAVY_SNOW) {
            snowImages[3] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_snowflake_xl);
            snowImages[4] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_snowflake_xxl);
        }

        if (weatherCode == WeatherType.SLEET) {
            sleetImages[0] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_raindrop_m);
            sleetImages[1] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.anim_raindrop_l);
        }
    }

    /**
     * Appends four clouds at random x across the screen and fixed y values from 120 to 160 px. It
     * never clears the list, so it depends on recycleDayCloudyImage having emptied it; a second
     * call without a recycle doubles the clouds. Under SUNNY the sprites hold null bitmaps and
     * drawAnim skips them.
     */
    public void randomDayCloudyImage() {
        dayCloudSprites.add(new Sprite(dayCloudImages[0], random.nextFloat()
                * screenWidth, 120, 1, 255));
        dayCloudSprites.add(new Sprite(dayCloudImages[1], random.nextFloat()
                * screenWidth, 130, 2, 255));
        dayCloudSprites.add(new Sprite(dayCloudImages[2], random.nextFloat()
                * screenWidth, 140, 1, 255));
        dayCloudSprites.add(new Sprite(dayCloudImages[3], random.nextFloat()
                * screenWidth, 160, 2, 255));

    }

    /**
     * Adds eight stars in two passes of four, at random x and at random y within the top fifth of
     * the screen, for example 0 to 384 px on a screen 1920 px high. It also adds four clouds
     * placed like the day clouds, which hold null bitmaps under CLEAR_NIGHT.
     */
    public void randomNightCloudyImage() {
        for (int i = 0; i < 2; i++) {

            nightStarSprites.add(new Sprite(starImages[0], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight / 5,
                    0,100));
            nightStarSprites.add(new Sprite(starImages[1], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight / 5,
                    0,  255));
            nightStarSprites.add(new Sprite(starImages[0], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight / 5,
                    0,  120));
            nightStarSprites.add(new Sprite(starImages[1], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight / 5,
                    0,  80));
        }
        nightCloudSprites.add(new Sprite(nightCloudImages[0], random
                .nextFloat() * screenWidth, 120, 1, 255));
        nightCloudSprites.add(new Sprite(nightCloudImages[1], random
                .nextFloat() * screenWidth, 130, 2, 255));
        nightCloudSprites.add(new Sprite(nightCloudImages[2], random.nextFloat()
                * screenWidth, 140, 1, 255));
        nightCloudSprites.add(new Sprite(nightCloudImages[3], random.nextFloat()
                * screenWidth, 160, 2, 255));

    }

    /**
     * Builds the wind pair and the three single sprites on every call, whichever code of the
     * family is set, so all but the current code's sprites hold null bitmaps. Each starts at y 0
     * and a random x.
     */
    public void randomOtherImage() {
        windSprites.add(new Sprite(windImages[0], random.nextFloat()
                * screenWidth, 0, 18, 255));
        windSprites.add(new Sprite(windImages[1], random.nextFloat()
                * screenWidth, 0, 12, 255));

        fogSprite = new Sprite(fogImage, random.nextFloat() * screenWidth,
                0, 10,255);

        smogSprite = new Sprite(smogImage, random.nextFloat() * screenWidth,
                0, 10, 255);

        sandstormSprite = new Sprite(sandstormImage, random.nextFloat()
                * screenWidth, 0, 10,255);
    }

    /**
     * Fills all four layers with 20 particles each at random points over the full screen height.
     * advanceParticle respawns anything lower than 500 px above the bottom, so on a 1920 px screen
     * a drop placed at y 1700 shows for one frame and then restarts at the top. Under LIGHT_RAIN
     * the S and Xl layers hold null bitmaps.
     */
    public void randomRainImage() {
        for (int i = 0; i < 20; ++i) {
            rainDropsXl.add(new Particle(rainImages[3], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight, 45, 0));
            rainDropsS.add(new Particle(rainImages[2], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight, 38, 0));
            rainDropsM.add(new Particle(rainImages[1], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight, 40, 0));
            rainDropsL.add(new Particle(rainImages[0], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight, 42, 0));
        }
    }

    /**
     * Fills all five flake layers and both sleet layers, 20 particles each, for every snow-family
     * code. The last flake argument, 1 - 2 * nextFloat(), lies in (-1, 1]; a nextFloat of 0.75,
     * for example, gives -0.5.
     */
    public void randomSnowImage() {
        for (int i = 0; i < 20; ++i) {
            snowFlakesXxl.add(new Particle(snowImages[4], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight, 5,
                    1 - 2 * random.nextFloat()));
            snowFlakesXl.add(new Particle(snowImages[3], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight, 4,
                    1 - 2 * random.nextFloat()));
            snowFlakesM.add(new Particle(snowImages[2], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight, 3,
                    1 - 2 * random.nextFloat()));
            snowFlakesS.add(new Particle(snowImages[1], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight, 2,
                    1 - 2 * random.nextFloat()));
            snowFlakesL.add(new Particle(snowImages[0], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight, 2,
                    1 - 2 * random.nextFloat()));
        }

        for (int i = 0; i < 20; ++i) {
            sleetDropsL.add(new Particle(sleetImages[1], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight, 20, 0));
            sleetDropsM.add(new Particle(sleetImages[0], random.nextFloat()
                    * screenWidth, random.nextFloat() * screenHeight, 20, 0));
        }
    }

    /**
     * Empties the sprite list first, so no sprite still refers to a bitmap recycled below. Each
     * slot is recycled only when it is non-null and not yet recycled, and the array is dropped so
     * the next load allocates a new one.
     */
    public void recycleDayCloudyImage() {
        dayCloudSprites.clear();

        if (dayCloudImages != null) {
            for (int i = 0; i < dayCloudImages.length; i++) {
                if (dayCloudImages[i] != null
                        && !dayCloudImages[i].isRecycled()) {
                    dayCloudImages[i].recycle();
                    dayCloudImages[i] = null;
                }
            }
            dayCloudImages = null;
        }

        if (sunImage != null && !sunImage.isRecycled()) {
            sunImage.recycle();
            sunImage = null;
        }
    }

    /**
     * Clears both the star list and the cloud list, then releases both bitmap arrays in the same
     * way as the day version.
     */
    public void recycleNightCloudyImage() {
        nightCloudSprites.clear();
        nightStarSprites.clear();
        if (starImages != null) {
            for (int i = 0; i < starImages.length; i++) {
                if (starImages[i] != null
                        && !starImages[i].isRecycled()) {
                    starImages[i].recycle();
                    starImages[i] = null;
                }
            }
            starImages = null;
        }

        if (nightCloudImages != null) {
            for (int i = 0; i < nightCloudImages.length; i++) {
                if (nightCloudImages[i] != null
                        && !nightCloudImages[i].isRecycled()) {
                    nightCloudImages[i].recycle();
                    nightCloudImages[i] = null;
                }
            }
            nightCloudImages = null;
        }
    }

    /**
     * Clears only windSprites. The fog, smog and sandstorm sprites stay assigned until
     * randomOtherImage replaces them, while their bitmaps are recycled here.
     */
    public void recycleOtherWeatherImage() {
        windSprites.clear();

        if (windImages != null) {
            for (int i = 0; i < windImages.length; i++) {
                if (windImages[i] != null && !windImages[i].isRecycled()) {
                    windImages[i].recycle();
                    windImages[i] = null;
                }
            }
            windImages = null;
        }

        if (fogImage != null && !fogImage.isRecycled()) {
            fogImage.recycle();
            fogImage = null;
        }

        if (smogImage != null && !smogImage.isRecycled()) {
            smogImage.recycle();
            smogImage = null;
        }
        if (sandstormImage != null && !sandstormImage.isRecycled()) {
            sandstormImage.recycle();
            sandstormImage = null;
        }
    }

    /**
     * Drops all four rain layers, every rain bitmap and the lightning image.
     */
    public void recycleRainImage() {
        rainDropsL.clear();
        rainDropsM.clear();
        rainDropsS.clear();
        rainDropsXl.clear();

        if (rainImages != null) {
            for (int i = 0; i < rainImages.length; i++) {
                if (rainImages[i] != null && !rainImages[i].isRecycled()) {
                    rainImages[i].recycle();
                    rainImages[i] = null;
                }
            }
            rainImages = null;
        }
        if (lightningImage != null && !lightningImage.isRecycled()) {
            lightningImage.recycle();
            lightningImage = null;
        }
    }

    /**
     * Clears all seven snow and sleet lists before releasing both bitmap arrays.
     */
    public void recycleSnowImage() {

        snowFlakesXxl.clear();
        snowFlakesXl.clear();
        snowFlakesM.clear();
        snowFlakesS.clear();
        snowFlakesL.clear();
        sleetDropsL.clear();
        sleetDropsM.clear();
        if (snowImages != null) {
            for (int i = 0; i < snowImages.length; i++) {
                if (snowImages[i] != null && !snowImages[i].isRecycled()) {
                    snowImages[i].recycle();
                    snowImages[i] = null;
                }
            }
            snowImages = null;
        }

        if (sleetImages != null) {
            for (int i = 0; i < sleetImages.length; i++) {
                if (sleetImages[i] != null && !sleetImages[i].isRecycled()) {
                    sleetImages[i].recycle();
                    sleetImages[i] = null;
                }
            }
            sleetImages = null;
        }
    }

    @Override
    public void run() {
        System.out.println("running");
        while (running) {
            // Each iteration holds the view's monitor from lockCanvas through the post and the
            // trailing 1 ms sleep, so setWeatherCode can run only between frames.
            synchronized (this) {
                Canvas c = null;
                try {
                    // lockCanvas returns null while no surface exists; the loop then only sleeps
                    // 20 ms and tries again, which covers the time before surfaceCreated and after
                    // surfaceDestroyed.
                    c = holder.lockCanvas();
                    if (c != null) {
                        try {
                            // A frame that throws is printed and dropped, and the loop carries on
                            // with the next one.
                            drawAnim(c);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        try {
                            // The sleep comes before the post, so each frame reaches the screen at
                            // least 20 ms after it is drawn, and frames follow about every 21 ms
                            // plus drawing time.
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    // The finally posts the canvas whenever one was locked, even if something
                    // escaped the catches, so the surface is not left locked.
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Clears the thread reference once running has gone false.
        thread = null;
        System.out.println("stop");
    }

    /**
     * Steps run in a fixed order. The field is set first because the load methods read
     * this.weatherCode, not their argument, to choose which bitmaps to decode. Nothing happens
     * when the code repeats the last one, and the first call compares against DEFAULT. It holds
     * the view's monitor, like each frame in run, so no frame draws while bitmaps are swapped.
     */
    public synchronized void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
        if (this.weatherCode != lastWeatherCode) {
            // Recycling runs before loading, so the old family's lists are emptied before new
            // objects are appended; when both codes share a family, this order also discards the
            // old sprites instead of doubling them.
            initImage(lastWeatherCode, 2);
            initImage(this.weatherCode, 1);
            initImage(this.weatherCode, 3);

        }
        this.lastWeatherCode = this.weatherCode;
    }

    /**
     * Schedules frameTask on the handler after 1000 ms, and only while running is false. It sets
     * no flag and starts no thread itself, and a second call before running becomes true restarts
     * the 1 s wait.
     */
    public void startRunning() {
        if (!running) {
            postFrame(1000);
        }
    }

    /**
     * Only clears the flag; run finishes the frame it is on and then leaves its loop.
     */
    public void stopRunning() {
        running = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This flag is the only state the surface callbacks change.
        surfaceReady = true;

    }

    /**
     * Ignores the new width and height, so the bounds read in the constructor stay in use.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
