/*
 * Lets the user build a picture from a photo, a decorative frame, movable text and image filters,
 * then save or share the result. onCreate picks the frame and effect id arrays, then calls
 * initViews. initViews wires every button and shows the starting frame at the position held by the
 * shared AdManager instance. The photo comes from MehndiStartActivity.selectedBitmap. Touches on
 * the frame view move, scale and rotate that photo through one Matrix, while every filter starts
 * again from the original bitmap. saveImage and shareImage both snapshot frameLayout's drawing
 * cache, so whatever the layout shows at that moment is what gets written.
 */
package life.mehndidesign.photoframes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import com.xiaopo.flying.sticker.StickerView;

import life.mehndidesign.photoframes.c.EffectAdapter;
import life.mehndidesign.photoframes.c.FrameAdapter;
import life.mehndidesign.photoframes.d.FrameResources;
import life.mehndidesign.photoframes.e.EffectProcessor;
import life.mehndidesign.photoframes.f.AdManager;

public class Mehndi_Photo_ImageActivity extends Activity implements OnClickListener,
		OnTouchListener {

	/**
	 * frameIds feeds the frame picker and the initial frame; effectIds is compared against
	 * drawable ids to choose a filter.
	 */
	int[] frameIds, effectIds;
	FrameLayout frameLayout;
	AdManager selection;
	Typeface typeface;
	Button frameButton, shareButton, saveButton, effectButton, textButton;
	ImageView photoView, framedView;
	TextView userText;
	/**
	 * matrix is the live transform set on photoView; savedMatrix keeps it as it was when a
	 * gesture began, so each move is rebuilt from that base instead of compounding on the last
	 * move.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	/**
	 * Gesture state: 0 means no gesture, 1 a one-finger drag, 2 a two-finger scale and rotate.
	 */
	private int mode = 0;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when a pinch starts; the current spacing divided by this gives the scale
	 * factor.
	 */
	private float distance = 1f;
	private float rotationAngle = 0f;
	/**
	 * Angle of the line between the fingers when the pinch starts, in degrees; the rotation
	 * applied is the current angle minus this.
	 */
	private float prevAngle = 0f;
	/**
	 * Non-null only while a second finger is down; ACTION_MOVE rotates only when it is set.
	 */
	private float[] pinchPoints = null;
	private String userTextValue = "";
	static Mehndi_Photo_ImageActivity instance;
	/** Holds the text stickers that FontDialog adds, inside frameLayout. */
	public StickerView stickerView;
	/** Colour of new text stickers as "#rrggbb", set by MehndiColorPickerDialog's result. */
	public String backgroundColor = "#ff0000";

	public static Mehndi_Photo_ImageActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mehndi_photo_image_view1);
		instance = this;

		photoView = findViewById(R.id.image1);

		framedView = findViewById(R.id.image2);

		selection = AdManager.getInstance();

		typeface = Typeface.createFromAsset(getAssets(),
				"Darleston.otf");

		// The bundled frame and effect lists are used, but for the frames of the "SELECTIMAGE"
		// extra, which the list screen fills with its frame ids.
		Bundle extra = getIntent().getExtras();
		if (extra == null || !extra.containsKey("SELECTIMAGE")) {
			frameIds = FrameResources.frames;
			effectIds = FrameResources.effects;
		} else {
			frameIds = extra.getIntArray("SELECTIMAGE");
			effectIds = FrameResources.effects;
		}
		initViews();
	}

	/**
	 * Binds views and listeners, then shows the selected frame and the photo; it must run after
	 * setContentView and after frameIds is set, because its last lines index frameIds.
	 */
	public void initViews() {
		frameLayout = findViewById(R.id.frameview);
		frameButton = findViewById(R.id.frame);
		shareButton = findViewById(R.id.share);
		saveButton = findViewById(R.id.save);
		effectButton = findViewById(R.id.effect);
		textButton = findViewById(R.id.text);

		userText = findViewById(R.id.usertext);
		stickerView = findViewById(R.id.sticker_view);
		findViewById(R.id.sticker).setOnClickListener(this);

		// Dragging the text label centers it on the finger, whose raw screen position is taken
		// relative to the label's parent; returning true keeps the rest of the gesture coming to
		// this view.
		userText.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_DOWN:

					break;
				case MotionEvent.ACTION_MOVE:
					int[] parentOrigin = new int[2];
					((View) v.getParent()).getLocationOnScreen(parentOrigin);
					v.setX(event.getRawX() - parentOrigin[0] - v.getWidth() / 2.0F);
					v.setY(event.getRawY() - parentOrigin[1] - v.getHeight() / 2.0F);
				}
				return true;
			}
		});

		// Opens a text-entry dialog; on OK the typed text, with one leading space, is shown in the
		// label using the asset font.
		textButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Mehndi_Photo_ImageActivity.this);
				builder.setTitle("Text");

				final EditText input = new EditText(
						Mehndi_Photo_ImageActivity.this);
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				builder.setView(input);

				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								userTextValue = input.getText().toString();
								userText.setTypeface(typeface);
								userText.setText(" " + userTextValue);
							}

						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				builder.show();
			}
		});

		// The frame picker lists frameIds through FrameAdapter, and the tapped row index is used
		// directly as an index into frameIds, so the adapter must keep the array order.
		frameButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				AlertDialog.Builder alertdialog = new AlertDialog.Builder(
						Mehndi_Photo_ImageActivity.this);
				alertdialog.setTitle("Frame");
				FrameAdapter frameAdapter = new FrameAdapter(
						getApplicationContext(), frameIds);
				alertdialog.setNegativeButton("cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				alertdialog.setAdapter(frameAdapter,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int position) {

								framedView.setImageResource(frameIds[position]);

							}
						});
				alertdialog.show();
			}
		});

		// Share writes the same folder as Save, so it too first asks for a missing storage grant.
		shareButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(Mehndi_Photo_ImageActivity.this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
				} else {
					shareImage();
				}
			}
		});

		// From API 23, writing to external storage needs a runtime grant. Without it the grant is
		// requested and nothing is saved on this tap, so the user taps Save again once it is
		// granted. Earlier versions save at once.
		saveButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= 23) {
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						Log.v("Storage", "Permission is granted");

						saveImage(true);

					} else {

						Log.v("Storage", "Permission is revoked");
						ActivityCompat.requestPermissions(
								Mehndi_Photo_ImageActivity.this,
								new String[] {
										Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
					}
				} else {

					Log.v("Storeage", "Permission is granted");
					saveImage(true);

				}

			}
		});

		// Each effect row is matched against known drawable ids, and the matching filter runs on
		// the original MehndiStartActivity.selectedBitmap. Filters therefore replace each other
		// rather than stacking, and an id with no match leaves the photo unchanged.
		effectButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder alertdialog = new AlertDialog.Builder(
						Mehndi_Photo_ImageActivity.this);
				alertdialog.setTitle("Effect");
				EffectAdapter effectAdapter = new EffectAdapter(
						getApplicationContext(), effectIds);
				alertdialog.setNegativeButton("cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				alertdialog.setAdapter(effectAdapter,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int position) {
								Intent i = new Intent();

								i.putExtra(
										"wall_id",
										BitmapFactory.decodeResource(
												getResources(), effectIds[position]));
								i.putExtra("index1", 0);
								EffectProcessor fx = new EffectProcessor();
								if (effectIds[position] == R.drawable.effect_black) {
									setEffectPreview(
											fx.applyBlackFilter(MehndiStartActivity.selectedBitmap),
											"effect_black");
								} else if (effectIds[position] == R.drawable.effect_boost_1) {
									setEffectPreview(
											fx.boost(MehndiStartActivity.selectedBitmap, 1,
													40f), "effect_boost_1");
								} else if (effectIds[position] == R.drawable.effect_boost_3) {
									setEffectPreview(
											fx.boost(MehndiStartActivity.selectedBitmap, 3,
													67f), "effect_boost_3");
								} else if (effectIds[position] == R.drawable.effect_brightness) {
									setEffectPreview(
											fx.doBrightness(MehndiStartActivity.selectedBitmap, 80),
											"effect_brightness");
								} else if (effectIds[position] == R.drawable.effect_color_depth_32) {
									setEffectPreview(
											fx.decreaseColorDepth(MehndiStartActivity.selectedBitmap, 32),
											"effect_color_depth_32");
								} else if (effectIds[position] == R.drawable.effect_color_red) {
									setEffectPreview(
											fx.doColorFilter(MehndiStartActivity.selectedBitmap, 255.0,
													0.0, 0.0),
											"effect_color_red");
								} else if (effectIds[position] == R.drawable.effect_contrast) {
									setEffectPreview(
											fx.createContrast(MehndiStartActivity.selectedBitmap, 70.0),
											"effect_contrast");
								} else if (effectIds[position] == R.drawable.effect_gamma) {
									setEffectPreview(
											fx.doGamma(MehndiStartActivity.selectedBitmap,
													1.8, 1.8, 1.8),
											"effect_gamma");
								} else if (effectIds[position] == R.drawable.effect_gray_scale) {
									setEffectPreview(
											fx.doGreyscale(MehndiStartActivity.selectedBitmap),
											"effect_grayscale");
								} else if (effectIds[position] == R.drawable.effect_hue) {
									setEffectPreview(
											fx.applyHueFilter(MehndiStartActivity.selectedBitmap, 2),
											"effect_hue");
								} else if (effectIds[position] == R.drawable.effect_invert) {
									setEffectPreview(
											fx.doInvert(MehndiStartActivity.selectedBitmap),
											"effect_invert");
								} else if (effectIds[position] == R.drawable.effect_mean_remove) {
									setEffectPreview(
											fx.applyMeanRemoval(MehndiStartActivity.selectedBitmap),
											"effect_mean_remove");
								} else if (effectIds[position] == R.drawable.effect_saturation) {
									setEffectPreview(
											fx.applySaturationFilter(MehndiStartActivity.selectedBitmap, 1),
											"effect_saturation");
								} else if (effectIds[position] == R.drawable.effect_sepia_blue) {
									setEffectPreview(
											fx.createSepiaToningEffect(MehndiStartActivity.selectedBitmap, 10,
													1.2, 0.87, 2.1),
											"effect_sepia_blue");
								} else if (effectIds[position] == R.drawable.effect_sheding_cyan) {
									setEffectPreview(
											fx.applyShadingFilter(MehndiStartActivity.selectedBitmap, 0xFF00FFFF),
											"effect_sheding_cyan");
								} else if (effectIds[position] == R.drawable.effect_sheding_green) {
									setEffectPreview(
											fx.applyShadingFilter(MehndiStartActivity.selectedBitmap, 0xFF00FF00),
											"effect_sheding_green");
								} else if (effectIds[position] == R.drawable.effect_sheding_yellow) {
									setEffectPreview(
											fx.applyShadingFilter(MehndiStartActivity.selectedBitmap, 0xFFFFFF00),
											"effect_sheding_yellow");
								} else if (effectIds[position] == R.drawable.effect_smooth) {
									setEffectPreview(
											fx.smooth(MehndiStartActivity.selectedBitmap, 100.0),
											"effect_smooth");
								} else if (effectIds[position] == R.drawable.effect_tint) {
									setEffectPreview(
											fx.tintImage(MehndiStartActivity.selectedBitmap, 100),
											"effect_tint");
								}

							}
						});
				alertdialog.show();
			}
		});

		// The starting frame is a drawable id as text or a frame file's path under "frameonly" or
		// "filepath", else the gallery frame at "pos", else the one at the stored selection
		// position; a position outside the array throws here.
		Bundle extra = getIntent().getExtras();
		String frameFile = extra == null ? null : extra.getString("frameonly", extra.getString("filepath"));
		if (frameFile != null && TextUtils.isDigitsOnly(frameFile)) {
			framedView.setImageResource(Integer.parseInt(frameFile));
		} else if (frameFile != null) {
			framedView.setImageBitmap(BitmapFactory.decodeFile(frameFile));
		} else if (extra != null && extra.containsKey("pos")) {
			framedView.setImageResource(GalleryResources.FrameResources.frameIds[extra.getInt("pos")]);
		} else {
			framedView.setImageResource(frameIds[selection.getSelectedPosition()]);
		}

		// The photo view starts with the original bitmap; the touch listener is attached to
		// framedView but transforms photoView.
		Drawable dr = new BitmapDrawable(MehndiStartActivity.selectedBitmap);

		photoView.setImageDrawable(dr);
		framedView.setOnTouchListener(this);

	}

	/** The Sticker button opens the text sticker dialog. */
	@Override
	public void onClick(View v) {
		new FontDialog(this, 1).show();
	}

	/** MehndiColorPickerDialog, started by FontDialog, returns the sticker colour. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == 2) {
			backgroundColor = data.getStringExtra("MESSAGE");
		}
	}

	/**
	 * Turns touches into a transform of photoView. For example, fingers 100 px apart at
	 * pointer-down and 150 px apart now give a scale of 1.5 about their starting midpoint. If the
	 * line between them turned from 30° to 45°, the matrix is also rotated 15° about photoView's
	 * center.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			// Saving the matrix and the touch point here lets each move apply the full offset from
			// this spot to the saved matrix.
			savedMatrix.set(this.matrix);
			this.startPoint.set(event.getX(), event.getY());
			this.mode = 1;

			this.pinchPoints = null;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:

			this.distance = spacing(event);

			// If the fingers are 10 px apart or less, the mode stays as it was, which keeps the
			// later division by distance away from tiny or zero values.
			if (this.distance > 10f) {
				this.savedMatrix.set(this.matrix);
				midPoint(this.midPoint, event);
				this.mode = 2;
			}

			// Recording both pointers marks that a rotation may follow, and the angle at this
			// moment becomes the zero point for the twist.
			this.pinchPoints = new float[4];
			this.pinchPoints[0] = event.getX(0);
			this.pinchPoints[1] = event.getX(1);
			this.pinchPoints[2] = event.getY(0);
			this.pinchPoints[3] = event.getY(1);

			this.prevAngle = angle(event);
			break;

		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture; a finger still down drags again only after a fresh
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			this.mode = 0;

			this.pinchPoints = null;

			break;

		case MotionEvent.ACTION_MOVE:

			if (this.mode == 1) {

				this.matrix.set(this.savedMatrix);
				this.matrix.postTranslate(event.getX()
						- this.startPoint.x,
						event.getY() - this.startPoint.y);

			}

			else if (this.mode == 2) {

				float newDistance = spacing(event);
				// The scale is rebuilt from the saved matrix on each move, so the factor is
				// relative to the pinch start, not to the previous event.
				if (newDistance > 10f) {
					this.matrix.set(this.savedMatrix);
					float scale = newDistance / this.distance;
					this.matrix.postScale(scale, scale, this.midPoint.x,
							this.midPoint.y);
				}
				if (this.pinchPoints != null && event.getPointerCount() == 2) {

					this.rotationAngle = angle(event);

					float rotation = this.rotationAngle - this.prevAngle;
					this.matrix.postRotate(rotation,
							photoView.getMeasuredWidth() / 2,
							photoView.getMeasuredHeight() / 2);
				}
			}
			break;

		}

		// The matrix is applied after every event, so photoView always shows the current
		// transform.
		photoView.setImageMatrix(this.matrix);
		return true;
	}

	/**
	 * Straight-line distance between the first two pointers; the event must hold at least two
	 * pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2.0F, y / 2.0F);
	}

	/**
	 * Direction of the line from the second pointer to the first, from atan2, in degrees between
	 * -180 and 180.
	 */
	private float angle(MotionEvent event) {
		double deltaX = event.getX(0) - event.getX(1);
		double deltaY = event.getY(0) - event.getY(1);
		return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
	}

	/**
	 * Writes the drawing-cache snapshot of frameLayout as a JPEG at quality 90 to a folder named
	 * after the app at the root of external storage. The file name is a random number from 0 to
	 * 9999, with the time added when that name is taken. The media scanner is given the path so
	 * galleries can list it. The success toast appears only when isSave is true and the write did
	 * not throw; a failed write says so.
	 */
	private void saveImage(Boolean isSave) {

		frameLayout.setDrawingCacheEnabled(true);

		Bitmap bitmap = frameLayout.getDrawingCache();

		File myDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ getString(R.string.app_name)
				+ "/");
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		String fname = n + ".jpg";
		File file = new File(myDir, fname);
		if (file.exists()) {
			file = new File(myDir, n + "_" + System.currentTimeMillis() + ".jpg");
		}
		String path = file.getAbsolutePath();
		System.err.print("Path of saved image." + path);

		MediaScannerConnection.scanFile(Mehndi_Photo_ImageActivity.this,
				new String[] { file.toString() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});
		try (FileOutputStream out = new FileOutputStream(file)) {

			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			if (isSave) {
				Toast.makeText(getApplicationContext(),
						"Image Saved Successfully", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes the same snapshot as saveImage, at JPEG quality 100 and without a media scan. It then
	 * sends the file Uri, plus a text line built from the app name and package name, through a
	 * chooser. A failed write says so and opens no chooser.
	 */
	private void shareImage() {
		frameLayout.setDrawingCacheEnabled(true);

		Bitmap bitmap = frameLayout.getDrawingCache();

		File myDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ getString(R.string.app_name)
				+ "/");
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		String fname = n + ".jpg";
		File file = new File(myDir, fname);
		if (file.exists()) {
			file = new File(myDir, n + "_" + System.currentTimeMillis() + ".jpg");
		}
		String path = file.getAbsolutePath();
		System.err.print("Path of saved image." + path);
		try (FileOutputStream out = new FileOutputStream(file)) {

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
			return;
		}

		String shareBody = "https://play.google.com/store/apps/details?id="
				+ getPackageName();

		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
				+ " \n " + shareBody);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(shareIntent, "Share Image"));

	}

	/**
	 * Shows a filtered bitmap in photoView; the current matrix still applies, so position and zoom
	 * are kept when the filter changes.
	 */
	private void setEffectPreview(Bitmap mEffectpreview, String imgName) {
		try {

			photoView.setImageBitmap(mEffectpreview);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
