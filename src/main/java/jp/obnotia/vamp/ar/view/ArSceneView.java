/*
 * Shows a Sceneform scene inside a FrameLayout and reaches Sceneform only through reflection,
 * looking up each class and method by name at every call. loadObject either attaches an already
 * loaded renderable or starts an asynchronous model load. The load's callback in
 * ObjectLoadListener stores the renderable and then calls attachNode, which builds the node,
 * places and scales it and schedules a short spin. Touches arrive through a proxy peek-touch
 * listener: single-pointer events go to the pan detector, whose onScroll rotates the node, and
 * multi-pointer events go to the scale detector, whose onScale resizes it. The host forwards its
 * lifecycle through onResume, onPause and onDestroy.
 */
package jp.obnotia.vamp.ar.view;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import jp.obnotia.vamp.ar.ARObject;
import jp.obnotia.vamp.core.logging.Logger2;

/**
 * Hosts a Sceneform SceneView, accessed through reflection, and lets the user
 * rotate and scale the displayed model with touch gestures.
 */
public final class ArSceneView extends FrameLayout implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Loaded model, written by ObjectLoadListener; once non-null it stays set, so later loadObject
     * calls attach it directly without loading again.
     */
    Object renderable;
    /**
     * Node currently in the scene, or null when nothing is attached; the gesture callbacks do
     * nothing while it is null, and each attachNode replaces it with a fresh node.
     */
    Object sceneNode;
    /**
     * Uniform scale given to each newly attached node; it starts at 1 and is replaced in the
     * constructor by the ARObject's scale.
     */
    private float baseScale;
    private GestureDetector panDetector;
    /**
     * Axis chosen by the first scroll event of a drag; NONE means not yet chosen, and
     * PeekTouchHandler sets it back to NONE when a one-pointer gesture ends.
     */
    private GestureAxis panAxis;
    private ScaleGestureDetector scaleDetector;
    /**
     * Sceneform SceneView instance created by reflection in the constructor and typed as
     * SurfaceView; every Sceneform call on it goes through Class.forName lookups.
     */
    private SurfaceView sceneView;

    /**
     * Makes the scene visible and shows the model. With a stored renderable it attaches at once;
     * otherwise it adds a progress bar and asks ARObject.loadModel to report to
     * ObjectLoadListener, which removes the bar and attaches the node. If loadModel fails
     * synchronously, the bar is removed, the message is logged and the same exception reaches the
     * caller with the scene still visible.
     */
    public final void loadObject(ARObject arObject) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        this.sceneView.setVisibility(View.VISIBLE);
        if (this.renderable != null) {
            attachNode();
        } else {
            ProgressBar progressBar = new ProgressBar(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = 17;
            addView(progressBar, layoutParams);
            try {
                arObject.loadModel(getContext(), new ObjectLoadListener(this, progressBar));
            } catch (Exception e) {
                Logger2.error(e.getMessage());
                removeView(progressBar);
                throw e;
            }
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Rotates the node during one-finger drags. The first scroll event of a drag only picks the
     * axis from the larger distance, with ties going horizontal, and does not rotate. Later events
     * rotate about the world up axis for horizontal drags or the world right axis for vertical
     * ones. Reflection failures are logged, and the event still counts as handled.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        if (this.sceneNode == null) {
            return false;
        }
        if (this.panAxis == GestureAxis.NONE) {
            this.panAxis = Math.abs(distanceX) >= Math.abs(distanceY) ? GestureAxis.HORIZONTAL : GestureAxis.VERTICAL;
        } else {
            try {
                // These Sceneform classes and quaternion fields are looked up anew on every scroll
                // event after the first.
                Class<?> nodeClass = Class.forName("com.google.ar.sceneform.Node");
                Class<?> vector3Class = Class.forName("com.google.ar.sceneform.math.Vector3");
                Class<?> quaternionClass = Class.forName("com.google.ar.sceneform.math.Quaternion");
                Field fieldX = quaternionClass.getField("x");
                Field fieldY = quaternionClass.getField("y");
                Field fieldZ = quaternionClass.getField("z");
                Field fieldW = quaternionClass.getField("w");
                GestureAxis gestureAxis = this.panAxis;
                if (gestureAxis == GestureAxis.HORIZONTAL) {
                    Object rotation = nodeClass.getMethod("getWorldRotation", new Class[0]).invoke(this.sceneNode, new Object[0]);
                    Object upAxis = vector3Class.getMethod("up", new Class[0]).invoke(null, new Object[0]);
                    Constructor<?> quaternionConstructor = quaternionClass.getConstructor(Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE);
                    Float rotationY = Float.valueOf(fieldY.getFloat(rotation));
                    Float rotationW = Float.valueOf(fieldW.getFloat(rotation));
                    // Only the y and w parts of the current rotation are kept, so any x or z part,
                    // such as tilt left by an earlier vertical drag, is not carried into the new
                    // rotation.
                    Object yawOnly = quaternionConstructor.newInstance(Float.valueOf(0.0f), rotationY, Float.valueOf(0.0f), rotationW);
                    // The angle is -0.3 times the scroll distance; for example distanceX of 10
                    // gives -3 and distanceX of -20 gives 6.
                    Object delta = quaternionClass.getMethod("axisAngle", vector3Class, Float.TYPE).invoke(null, upAxis, Float.valueOf(-distanceX * 0.3f));
                    Method multiplyMethod = quaternionClass.getMethod("multiply", quaternionClass, quaternionClass);
                    Method setWorldRotationMethod = nodeClass.getMethod("setWorldRotation", quaternionClass);
                    // The delta is multiplied on the right of the trimmed rotation, and the
                    // product becomes the node's new world rotation.
                    setWorldRotationMethod.invoke(this.sceneNode, multiplyMethod.invoke(null, yawOnly, delta));
                } else if (gestureAxis == GestureAxis.VERTICAL) {
                    Object rotation = nodeClass.getMethod("getWorldRotation", new Class[0]).invoke(this.sceneNode, new Object[0]);
                    Object rightAxis = vector3Class.getMethod("right", new Class[0]).invoke(null, new Object[0]);
                    Constructor<?> quaternionConstructor = quaternionClass.getConstructor(Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE);
                    Float rotationX = Float.valueOf(fieldX.getFloat(rotation));
                    Float rotationW = Float.valueOf(fieldW.getFloat(rotation));
                    // Mirrors the horizontal case: only x and w are kept, y and z are dropped, and
                    // the delta turns about the right axis by -0.3 times distanceY.
                    Object pitchOnly = quaternionConstructor.newInstance(rotationX, Float.valueOf(0.0f), Float.valueOf(0.0f), rotationW);
                    Object delta = quaternionClass.getMethod("axisAngle", vector3Class, Float.TYPE).invoke(null, rightAxis, Float.valueOf(-distanceY * 0.3f));
                    Method multiplyMethod = quaternionClass.getMethod("multiply", quaternionClass, quaternionClass);
                    Method setWorldRotationMethod = nodeClass.getMethod("setWorldRotation", quaternionClass);
                    Object newRotation = multiplyMethod.invoke(null, pitchOnly, delta);
                    setWorldRotationMethod.invoke(this.sceneNode, newRotation);
                    // The stored rotation is read back so that its w part can be limited; x, y and
                    // z keep their values when w is replaced, so for example w = 0.99 is rewritten
                    // as 0.9599311 with the same x, y and z.
                    float x = fieldX.getFloat(newRotation);
                    float y = fieldY.getFloat(newRotation);
                    float z = fieldZ.getFloat(newRotation);
                    float w = fieldW.getFloat(newRotation);
                    Logger2.trace();
                    Logger2.trace();
                    Constructor<?> clampConstructor = quaternionClass.getConstructor(Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE);
                    // Keep the w component within +/-0.9599311 to limit the tilt
                    if (w > 0.9599311f) {
                        setWorldRotationMethod.invoke(this.sceneNode, clampConstructor.newInstance(Float.valueOf(x), Float.valueOf(y), Float.valueOf(z), Float.valueOf(0.9599311f)));
                    } else if (w < -0.9599311f) {
                        setWorldRotationMethod.invoke(this.sceneNode, clampConstructor.newInstance(Float.valueOf(x), Float.valueOf(y), Float.valueOf(z), Float.valueOf(-0.9599311f)));
                    }
                }
            } catch (Exception e) {
                Logger2.error(e.getMessage());
            }
        }
        return true;
    }

    /**
     * Handler behind a dynamic proxy that implements Scene.OnPeekTouchListener, so every call on
     * that listener lands in invoke; only onPeekTouch with a MotionEvent as its second argument is
     * acted on, and null is returned in every case.
     */
    final class PeekTouchHandler implements InvocationHandler {
        private PeekTouchHandler() {
        }

        /**
         * Constructor used by ArSceneView when it builds the proxy; the int argument is not read.
         */
        PeekTouchHandler(int ignored) {
            this();
        }

        @Override // java.lang.reflect.InvocationHandler
        public final Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            Logger2.trace();
            if (name.equals("onPeekTouch") && args.length >= 2 && (args[1] instanceof MotionEvent)) {
                MotionEvent motionEvent = (MotionEvent) args[1];
                // Events with one pointer feed the pan detector, and events with two or more
                // pointers reach only the scale detector.
                if (motionEvent.getPointerCount() == 1) {
                    // Action code 1 on a one-pointer event resets the pan axis before the detector
                    // sees the event, so the next drag chooses its axis afresh.
                    if (motionEvent.getAction() == 1) {
                        ArSceneView.this.panAxis = GestureAxis.NONE;
                    }
                    ArSceneView.this.panDetector.onTouchEvent(motionEvent);
                } else {
                    ArSceneView.this.scaleDetector.onTouchEvent(motionEvent);
                }
            }
            return null;
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Accepts a pinch only while a node is attached; returning false makes ScaleGestureDetector
     * ignore the gesture.
     */
    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return this.sceneNode != null;
    }

    /**
     * Multiplies the node's current world scale by the detector's factor on each event, so the
     * steps compound over the pinch; for example a scale of 0.5 and a factor of 1.1 give 0.55.
     * Returning true, even after a logged reflection failure, makes the detector treat the event
     * as handled and measure the next factor from this point.
     */
    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (this.sceneNode == null) {
            return false;
        }
        try {
            Class<?> nodeClass = Class.forName("com.google.ar.sceneform.Node");
            Class<?> vector3Class = Class.forName("com.google.ar.sceneform.math.Vector3");
            Object worldScale = nodeClass.getMethod("getWorldScale", new Class[0]).invoke(this.sceneNode, new Object[0]);
            Object scaled = vector3Class.getMethod("scaled", Float.TYPE).invoke(worldScale, Float.valueOf(scaleGestureDetector.getScaleFactor()));
            nodeClass.getMethod("setWorldScale", vector3Class).invoke(this.sceneNode, scaled);
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
        return true;
    }

    /**
     * Forwards the host's resume to SceneView.resume by reflection; onPause and onDestroy forward
     * pause and destroy in the same way.
     */
    public final void onResume() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> sceneViewClass = Class.forName("com.google.ar.sceneform.SceneView");
        sceneViewClass.getMethod("resume", new Class[0]).invoke(this.sceneView, new Object[0]);
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent motionEvent) {
    }

    public final void onPause() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> sceneViewClass = Class.forName("com.google.ar.sceneform.SceneView");
        sceneViewClass.getMethod("pause", new Class[0]).invoke(this.sceneView, new Object[0]);
    }

    public final SurfaceView getSceneView() {
        return this.sceneView;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    }

    public final void onDestroy() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> sceneViewClass = Class.forName("com.google.ar.sceneform.SceneView");
        sceneViewClass.getMethod("destroy", new Class[0]).invoke(this.sceneView, new Object[0]);
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Removes the attached node from the scene and clears sceneNode, so the next loadObject builds
     * a new node from the stored renderable. The scene view is hidden whether or not a node was
     * attached.
     */
    public final void detachNode() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class sceneViewClass = Class.forName("com.google.ar.sceneform.SceneView");
        Class sceneClass = Class.forName("com.google.ar.sceneform.Scene");
        Class nodeClass = Class.forName("com.google.ar.sceneform.Node");
        if (this.sceneNode != null && this.sceneView != null) {
            Object scene = sceneViewClass.getMethod("getScene", new Class[0]).invoke(this.sceneView, new Object[0]);
            sceneClass.getMethod("removeChild", nodeClass).invoke(scene, this.sceneNode);
            this.sceneNode = null;
        }
        this.sceneView.setVisibility(View.GONE);
    }

    /**
     * Builds a new node for the stored renderable, places it at (0, -0.15, -0.5) in world space,
     * scales it uniformly by baseScale, adds it to the scene and schedules a single spin about the
     * y axis. renderable must be set first; loadObject and ObjectLoadListener call this only when
     * it is non-null.
     */
    final void attachNode() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class nodeClass = Class.forName("com.google.ar.sceneform.Node");
        Class<?> renderableClass = Class.forName("com.google.ar.sceneform.rendering.Renderable");
        Class vector3Class = Class.forName("com.google.ar.sceneform.math.Vector3");
        Class quaternionClass = Class.forName("com.google.ar.sceneform.math.Quaternion");
        Class sceneViewClass = Class.forName("com.google.ar.sceneform.SceneView");
        Class sceneClass = Class.forName("com.google.ar.sceneform.Scene");
        Class.forName("com.google.ar.sceneform.Camera");
        Class evaluatorClass = Class.forName("com.google.ar.sceneform.math.QuaternionEvaluator");
        this.sceneNode = nodeClass.newInstance();
        nodeClass.getMethod("setRenderable", renderableClass).invoke(this.sceneNode, this.renderable);
        Object position = vector3Class.getConstructor(Float.TYPE, Float.TYPE, Float.TYPE).newInstance(Float.valueOf(0.0f), Float.valueOf(-0.15f), Float.valueOf(-0.5f));
        Method setWorldPositionMethod = nodeClass.getMethod("setWorldPosition", vector3Class);
        setWorldPositionMethod.invoke(this.sceneNode, position);
        Method scaledMethod = vector3Class.getMethod("scaled", Float.TYPE);
        // Vector3.one scaled by baseScale; for example a baseScale of 0.2 gives (0.2, 0.2, 0.2).
        Object scale = scaledMethod.invoke(vector3Class.getMethod("one", new Class[0]).invoke(null, new Object[0]), Float.valueOf(this.baseScale));
        Method setWorldScaleMethod = nodeClass.getMethod("setWorldScale", vector3Class);
        setWorldScaleMethod.invoke(this.sceneNode, scale);
        Object scene = sceneViewClass.getMethod("getScene", new Class[0]).invoke(this.sceneView, new Object[0]);
        sceneClass.getMethod("addChild", nodeClass).invoke(scene, this.sceneNode);
        Method axisAngleMethod = quaternionClass.getMethod("axisAngle", vector3Class, Float.TYPE);
        // The four key rotations, 0, 120, 240 and 360 about the y axis, split the sweep into three
        // equal steps. The int angles are boxed as Integer, and Method.invoke widens them to the
        // float parameter.
        Object rotation0 = axisAngleMethod.invoke(null, vector3Class.getConstructor(Float.TYPE, Float.TYPE, Float.TYPE).newInstance(Float.valueOf(0.0f), Float.valueOf(1.0f), Float.valueOf(0.0f)), 0);
        Object rotation120 = axisAngleMethod.invoke(null, vector3Class.getConstructor(Float.TYPE, Float.TYPE, Float.TYPE).newInstance(Float.valueOf(0.0f), Float.valueOf(1.0f), Float.valueOf(0.0f)), 120);
        Object rotation240 = axisAngleMethod.invoke(null, vector3Class.getConstructor(Float.TYPE, Float.TYPE, Float.TYPE).newInstance(Float.valueOf(0.0f), Float.valueOf(1.0f), Float.valueOf(0.0f)), 240);
        Object rotation360 = axisAngleMethod.invoke(null, vector3Class.getConstructor(Float.TYPE, Float.TYPE, Float.TYPE).newInstance(Float.valueOf(0.0f), Float.valueOf(1.0f), Float.valueOf(0.0f)), 360);
        // The node already shows the first key before the animator starts.
        nodeClass.getMethod("setWorldRotation", quaternionClass).invoke(this.sceneNode, rotation0);
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setObjectValues(rotation0, rotation120, rotation240, rotation360);
        // ObjectAnimator drives the property named worldRotation, so it calls setWorldRotation on
        // the node with values produced by Sceneform's QuaternionEvaluator.
        objectAnimator.setPropertyName("worldRotation");
        objectAnimator.setEvaluator((TypeEvaluator) evaluatorClass.newInstance());
        // A repeat count of 0 plays the spin once, over 1000 ms with linear timing.
        objectAnimator.setRepeatCount(0);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(1000L);
        objectAnimator.setTarget(this.sceneNode);
        // The spin starts 500 ms later on the main looper through AnimatorStarter, not at once.
        new Handler(Looper.getMainLooper()).postDelayed(new AnimatorStarter(objectAnimator), 500);
    }

    /**
     * Creates the SceneView by reflection, fills this layout with it, registers the peek-touch
     * proxy on its scene and creates both gesture detectors with this view as listener. The scene
     * view stays hidden until loadObject runs. Only the ARObject's scale is taken here; the model
     * itself is loaded by loadObject.
     */
    public ArSceneView(Context context, ARObject arObject) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        super(context);
        this.panAxis = GestureAxis.NONE;
        this.sceneNode = null;
        this.renderable = null;
        this.baseScale = 1.0f;
        Class sceneViewClass = Class.forName("com.google.ar.sceneform.SceneView");
        Class<?> peekListenerClass = Class.forName("com.google.ar.sceneform.Scene$OnPeekTouchListener");
        Class sceneClass = Class.forName("com.google.ar.sceneform.Scene");
        this.sceneView = (SurfaceView) sceneViewClass.getConstructor(Context.class).newInstance(context);
        this.sceneView.setBackgroundColor(-1);
        addView(this.sceneView, new FrameLayout.LayoutParams(-1, -1));
        Object scene = sceneViewClass.getMethod("getScene", new Class[0]).invoke(this.sceneView, new Object[0]);
        // The proxy is defined in the listener interface's own class loader, so its type matches
        // the interface that Scene.addOnPeekTouchListener takes.
        sceneClass.getMethod("addOnPeekTouchListener", peekListenerClass).invoke(scene, Proxy.newProxyInstance(peekListenerClass.getClassLoader(), new Class[]{peekListenerClass}, new PeekTouchHandler(0)));
        this.panDetector = new GestureDetector(context, this);
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.sceneView.setVisibility(View.GONE);
        // baseScale replaces the 1.0f set above and is first read when attachNode runs.
        this.baseScale = arObject.getScale();
    }
}
