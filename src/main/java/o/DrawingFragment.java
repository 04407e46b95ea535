/*
 * Drawing screen that hosts a DrawingView and autosaves its CanvasRecorder to a PNG file. The file
 * holds the flattened image, then a zero byte, then a JSON record of the actions, redo actions,
 * background color and color list. onActivityCreated reads that record back to rebuild the undo
 * history. onPause writes it, and so does a 10-second debounce after each change. When the saved
 * instance state holds a Base64 bitmap string, onViewCreated draws it over cleared layers.
 * updateToolState copies recorder and view state into the buttons, and setTool opens the shared
 * color picker for the pen or the background.
 */
package o;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingUtil;
import app.MediaScanHelper;

public class DrawingFragment extends BaseFragment {

	/**
	 * Decides whether onColorChanged applies the picked color to the pen or to the background.
	 */
	public enum Tool {
		PEN,
		BACKGROUND,
	}
	
	/**
	 * The file name travels in the arguments; when it is null, onCreate falls back to
	 * oekaki_autosave.png.
	 */
	public static DrawingFragment newInstance(String fileName) {
		Bundle args = new Bundle();
		args.putString("fileName", fileName);
		DrawingFragment fragment = new DrawingFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Main-thread handler used to debounce autosaveTask.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	public DrawingFragmentBinding binding;
	Tool tool;
	/**
	 * 64 dp converted to pixels and truncated, e.g. 128 at density 2; DrawingTouchListener raises
	 * its cursor by this amount.
	 */
	float offsetY;
	
	CanvasRecorder recorder;
	File autosaveFile;
	private String savedBitmapString;
	private List<SwatchView> colorButtons;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fragment created without arguments fails here.
		if (getArguments() == null) {
			throw new IllegalStateException();
		}
		String fileName = getArguments().getString("fileName");
		if (fileName == null) {
			fileName = "oekaki_autosave.png";
		}
		offsetY = (int) (64 * getResources().getDisplayMetrics().density);
		autosaveFile = new File(MateApplication.getCommonHolder().getOekakiDir(), fileName);
		if (savedInstanceState != null) {
			savedBitmapString = savedInstanceState.getString("bitmapString");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = (DrawingFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.oekaki_fragment, container, false);
		
		colorButtons = new ArrayList<>();
		colorButtons.add(binding.actionOne);
		colorButtons.add(binding.actionTwo);
		colorButtons.add(binding.actionThree);
		colorButtons.add(binding.actionFour);
		colorButtons.add(binding.actionFive);
		
		binding.setLifecycleOwner(getViewLifecycleOwner());
		binding.bindModel(this);
		binding.executePendingBindings();
		
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (binding != null) {
			binding.unbind();
			binding = null;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		binding.progressView.setSize(500, 250);
		binding.progressView.setColor(Color.BLACK);
		
		recorder = binding.progressView.renderer;
		// Every recorder change refreshes the buttons and restarts the 10-second delay, so an
		// autosave happens only after edits pause.
		recorder.listener = new CanvasRecorder.OnChangeListener() {
			@Override
			public void onChanged() {
				updateToolState();
				handler.removeCallbacks(autosaveTask);
				handler.postDelayed(autosaveTask, 10000);
			}
		};
		
		// Restoring from the saved state wipes all layers and both histories and marks the
		// recorder unsaved. It then notifies the listener, which schedules an autosave, and only
		// then draws the bitmap onto the recorder canvas.
		if (savedBitmapString != null) {
			byte[] data = Base64.decode(savedBitmapString, Base64.NO_WRAP);
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			
			for (Bitmap layer : recorder.bitmaps) {
				layer.eraseColor(0);
			}
			recorder.redoCommands.clear();
			recorder.commands.clear();
			recorder.render();
			recorder.saved = false;
			CanvasRecorder.OnChangeListener changedListener = recorder.listener;
			if (changedListener != null) {
				changedListener.onChanged();
			}
			recorder.canvas.drawBitmap(bitmap, 0f, 0f, recorder.paint);
			bitmap.recycle();
		}
		
		// The color picker stays hidden until setTool shows it.
		binding.rootScrollListener.setVisibility(View.GONE);
		binding.rootScrollListener.setListener(new ColorPickerView.ColorChangeListener() {
			@Override
			public void onColorChanged(int color) {
				if (tool != null) {
					switch (tool) {
					case PEN:
						binding.progressView.setColor(color);
						break;
					case BACKGROUND:
						binding.progressView.setBackgroundColor(color);
						break;
					}
				}
				updateToolState();
			}

			@Override
			public void onStrokeWidthChanged(float size) {
				binding.progressView.setStrokeWidth(size);
			}
		});
		binding.actionSix.setOnTouchListener(new DrawingTouchListener(this));
		// Each size swatch sets the stroke width to its radius; updateToolState then checks the
		// swatch whose radius matches.
		View.OnClickListener listener = view1 -> {
			SwatchView button = (SwatchView)view1;
			binding.progressView.setStrokeWidth(button.radius);
			updateToolState();
		};
		for (SwatchView button : colorButtons) {
			button.setOnClickListener(listener);
		}
		binding.footerView.setTag(0);
		binding.bodyView.setTag(1);
		updateToolState();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (getActivity() == null) {
			throw new IllegalStateException();
		}
		// Any exception in this block is swallowed; the dirty check after it decides whether the
		// drawing can be kept.
		try {
			DrawingView drawingView = binding.progressView;
			File file = autosaveFile;
			CanvasRecorder renderer = drawingView.renderer;
			Context context = drawingView.getContext();
			try {
				InputStream input;
				// From API 29 the file is looked up in MediaStore by name in Pictures/oekaki/. Older
				// versions read Pictures/oekaki directly and create that directory first.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					String name = file.getName();
					ContentResolver resolver = context.getContentResolver();
					String imageId = MediaStoreHelper.queryImageIdInFolder(resolver, name, "Pictures/oekaki/");
					input = resolver.openInputStream((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
							? MediaStore.Images.Media.getContentUri("external_primary")
							: MediaStore.Images.Media.EXTERNAL_CONTENT_URI).buildUpon()
							.appendPath(imageId).build());
				} else {
					File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					File dir = new File(picturesDir, "oekaki");
					dir.mkdirs();
					input = new FileInputStream(new File(dir, file.getName()));
				}
				try (InputStream stream = input) {
					byte[] data = FileUtils.readBytes(stream);
					// An empty file throws IOException, which skips the history restore, runs
					// render() in the finally block and ends in the outer catch.
					if (data.length == 0) {
						throw new IOException("\u30d5\u30a1\u30a4\u30eb\u304c\u8aad\u3081\u307e\u305b\u3093 " + file.getPath());
					}
					// dirty is set before decoding and cleared only once the JSON state has been
					// fully read, so a file without a readable state leaves it true.
					renderer.dirty = true;
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap != null) {
						renderer.width = bitmap.getWidth();
						renderer.height = bitmap.getHeight();
						bitmap.recycle();
						
						// the saved state follows the last zero byte after the PNG data
						int stateStart = -1;
						// Scanning from the end finds the last zero byte; for 1000 bytes with a
						// zero at index 900, the JSON spans bytes 901 to 999, which is 99 bytes.
						for (int i = data.length - 1; i >= 0; i--) {
							if (data[i] == 0) {
								stateStart = i + 1;
								break;
							}
						}
						if (stateStart != -1) {
							try (com.fasterxml.jackson.core.JsonParser reader = JsonParser.getParser().createParser(data, stateStart, data.length - stateStart)) {
								JsonParser.JsonObject state = (JsonParser.JsonObject) JsonParser.parseValue(reader);
								if (state != null) {
									// lastIndex holds the background color; when the field is
									// absent it is -1, which is opaque white as ARGB.
									renderer.lastIndex = state.getInt("backgroundColor", -1);
									CanvasRecorder.readCommands(state, "actions", renderer.commands);
									CanvasRecorder.readCommands(state, "redo", renderer.redoCommands);
									JsonParser.JsonArray colors = (JsonParser.JsonArray) state.get("colors");
									if (colors != null) {
										// The stored list replaces frameDelays entry by entry in
										// file order.
										renderer.frameDelays.clear();
										for (Object color : colors) {
											renderer.frameDelays.add(Integer.valueOf((String) color));
										}
									}
									renderer.dirty = false;
								}
							}
						}
					}
				}
			} catch (JsonParser.MissingFieldException | com.fasterxml.jackson.core.JsonProcessingException e) {
				// A malformed state drops both histories; render() in the finally block still runs
				// on every outcome.
				renderer.commands.clear();
				renderer.redoCommands.clear();
			} finally {
				renderer.render();
			}
			
			// The pen starts in the renderer's background color, and the stroke width comes from
			// the newest StrokeElement, or 0 when there is none.
			drawingView.setColor(drawingView.renderer.getBackgroundColor());
			CanvasRecorder current = drawingView.renderer;
			float strokeWidth = 0f;
			for (int i = current.commands.size() - 1; i >= 0; i--) {
				BrushAction command = current.commands.get(i);
				if (command instanceof StrokeElement) {
					strokeWidth = ((StrokeElement) command).strokeWidth;
					break;
				}
			}
			drawingView.setStrokeWidth(strokeWidth);
			drawingView.baseLayer.invalidate();
			drawingView.invalidate();
		} catch (Exception e) {
			// pass
		}
		// If dirty is still set after loading, the user is told the drawing was discarded and the
		// activity closes.
		if (binding.progressView.renderer.dirty) {
			ToastHelper.showResToast(appContainer, R.string.drawing_discarded, Toast.LENGTH_LONG);
			getActivity().finish();
		}
		updateToolState();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Any pending autosave is cancelled and, when changes are unsaved, run at once on the main
		// thread.
		handler.removeCallbacks(autosaveTask);
		if (!recorder.saved) {
			autosaveTask.run();
		}
	}
	
	Runnable autosaveTask = new Runnable() {
		@Override
		public void run() {
			if (getContext() == null) return;
			
			try {
				// A dirty recorder is never written, so a file that failed to load keeps its
				// contents.
				if (recorder.dirty) {
					return;
				}

				// An empty history deletes the autosave file instead of writing a blank image.
				if (recorder.commands.size() == 0) {
					if (autosaveFile.exists()) {
						autosaveFile.delete();
					}
				} else {
					try (OutputStream output = OekakiImageStore.openOutputStream(getContext(), autosaveFile)) {
						Bitmap bitmap = Bitmap.createBitmap(recorder.width, recorder.height, Bitmap.Config.ARGB_8888);
						// A separate canvas draws onto the new bitmap. The background is filled first,
						// then layers are drawn from the last to index 0, so index 0 ends on top.
						Canvas canvas = new Canvas(bitmap);
						canvas.drawColor(recorder.lastIndex);
						for (int i = recorder.bitmaps.length - 1; i >= 0; i--) {
							canvas.drawBitmap(recorder.bitmaps[i], 0f, 0f, null);
						}
						try {
							// PNG is lossless, so the quality argument of 0 has no effect.
							bitmap.compress(Bitmap.CompressFormat.PNG, 0, output);
							// separates the PNG data from the saved state
							output.write(0);
							try (com.fasterxml.jackson.core.JsonGenerator writer = JsonParser.getParser().createGenerator(output)) {
								writer.writeStartObject();
								CanvasRecorder.writeCommands(writer, "actions", recorder.commands);
								CanvasRecorder.writeCommands(writer, "redo", recorder.redoCommands);
								writer.writeFieldName("backgroundColor");
								writer.writeNumber(recorder.lastIndex);
								writer.writeFieldName("colors");
								writer.writeStartArray();
								for (Integer color : recorder.frameDelays) {
									writer.writeNumber(color.intValue());
								}
								writer.writeEndArray();
								writer.writeEndObject();
								writer.flush();
							}
							// saved becomes true only after both the image and the state are
							// written; an IOException leaves it false, so the next pause tries
							// again.
							recorder.saved = true;
						} finally {
							bitmap.recycle();
						}
					}
					MediaScanHelper.scanFile(getActivity(), autosaveFile);
				}
			} catch (IOException e) {
				
			}
		}
	};
	
	public final void updateToolState() {
		if (getActivity() == null || binding == null) {
			return;
		}
		// The undo and redo buttons are enabled only while their lists are non-empty.
		binding.menuButton.setEnabled(recorder.commands.size() > 0);
		binding.closeIcon.setEnabled(recorder.redoCommands.size() > 0);
		int penMode = binding.progressView.activeActionId;

		binding.footerView.setChecked(penMode == 0);
		binding.bodyView.setChecked(penMode == 1);
		
		binding.actionSix.setColor(binding.progressView.color);
		binding.backButton.setColor(binding.progressView.renderer.lastIndex);
		// Only layers 0 and 1 change the icon; any other value leaves it as it is.
		switch (binding.progressView.activeLayer) {
		case 0:
			binding.subtitleView.setImageResource(R.drawable.ic_layer_one);
			break;
		case 1:
			binding.subtitleView.setImageResource(R.drawable.ic_layer_two);
			break;
		}
		float currentSize = binding.progressView.strokeWidth;
		
		for (SwatchView button : colorButtons) {
			// Exact float comparison: a swatch is checked only when the stroke width equals its
			// radius.
			button.setChecked(button.radius == currentSize);
		}
	}
	
	/**
	 * Places the picker at the top center for the pen or at the bottom right for the background,
	 * seeds it with the matching color, the current stroke width and frameDelays, then shows it;
	 * strokeVisible toggles the stroke size row.
	 */
	public final void setTool(Tool tool, boolean strokeVisible) {
		
		if (getActivity() == null) {
			return;
		}
		this.tool = tool;
		switch (tool) {
		case PEN:
			binding.rootScrollListener.setColor(binding.progressView.color);
			binding.rootScrollListener.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			break;
		case BACKGROUND:
			binding.rootScrollListener.setColor(binding.progressView.renderer.lastIndex);
			binding.rootScrollListener.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			break;
		}
		binding.rootScrollListener.binding.strokeView.setVisibility(strokeVisible ? View.VISIBLE : View.GONE);
		binding.rootScrollListener.binding.hintView.setVisibility(View.GONE);
		binding.rootScrollListener.setStrokeWidth(binding.progressView.strokeWidth);
		binding.rootScrollListener.setColors(recorder.frameDelays);
		binding.rootScrollListener.setVisibility(View.VISIBLE);
	}
}
