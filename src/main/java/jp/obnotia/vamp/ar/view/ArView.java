/*
 * Hosts a Sceneform AR scene view, reached entirely through reflection with no compile-time
 * reference to its types, and lets the user rotate and scale the single placed model with touch.
 * The constructor creates the scene view, turns off plane rendering and registers proxy-based
 * touch and per-frame update listeners. loadArObject fills the model field through ArLoadHandler.
 * Each frame, the update listener places a node in front of the camera once tracking starts and no
 * node exists. Touches are routed to gesture detectors: one-finger horizontal drags turn into yaw
 * and pinches into scale.
 */
package jp.obnotia.vamp.ar.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;

import jp.obnotia.vamp.ar.ARObject;
import jp.obnotia.vamp.core.logging.Logger2;

public final class ArView extends FrameLayout implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Axis fixed by the first scroll of a one-finger drag. It is reset to NONE when the finger
     * lifts, so the next drag picks its axis afresh.
     */
    private GestureAxis gestureAxis;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Renderable set by ArLoadHandler when a load succeeds. While it is non-null, loadArObject
     * does not load again.
     */
    Object model;
    /**
     * Node created by placeNode. Null means no model is on screen; this disables both gesture
     * handlers and lets the update listener place a new node.
     */
    private Object sceneNode;
    /**
     * Holds an ArSceneView typed as SurfaceView. It stays null if the reflective constructor call
     * fails.
     */
    private SurfaceView sceneView;
    /**
     * Uniform world scale taken from the ARObject and applied to each newly placed node.
     */
    private float baseScale;

    public final void loadArObject(ARObject arObject) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // 0 is View.VISIBLE. This shows the scene view again after removeNode hid it.
        this.sceneView.setVisibility(0);
        // An already loaded model is reused. Only the first call, or a call after a failed load,
        // starts a new load.
        if (this.model == null) {
            ProgressBar progressBar = new ProgressBar(this.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = Gravity.CENTER;
            this.addView(progressBar, params);

            try {
                // ArLoadHandler receives the outcome. It sets model on success and removes this
                // spinner either way.
                arObject.loadModel(this.getContext(), new ArLoadHandler(this, progressBar));
            } catch (Exception e) {
                Logger2.debug();
                Logger2.error(e.getMessage());
                this.removeView(progressBar);
                Toast.makeText(this.getContext(), "Download Error", Toast.LENGTH_LONG).show();
                // The spinner is removed and a toast shown before rethrowing, so the caller still
                // sees the original exception.
                throw e;
            }
        }

    }

        @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // With no node there is nothing to rotate, so the scroll is not consumed.
        if (this.sceneNode == null) {
            return false;
        } else if (this.gestureAxis == GestureAxis.NONE) {
            // The first scroll event only picks the axis, from the larger distance component. For
            // example, dx = 12 and dy = -5 gives HORIZONTAL, and ties count as horizontal. This
            // event itself does not rotate anything.
            this.gestureAxis = Math.abs(v) >= Math.abs(v1) ? GestureAxis.HORIZONTAL : GestureAxis.VERTICAL;
            return true;
        } else {
            try {
                Class<?> nodeClass = Class.forName("com.google.ar.sceneform.Node");
                Class<?> vectorClass = Class.forName("com.google.ar.sceneform.math.Vector3");
                Class<?> quatClass = Class.forName("com.google.ar.sceneform.math.Quaternion");
                Field x = quatClass.getField("x");
                Field y = quatClass.getField("y");
                Field z = quatClass.getField("z");
                Field w = quatClass.getField("w");
                // Vertical drags are consumed but do not move the model.
                if (this.gestureAxis == GestureAxis.VERTICAL) {
                    return true;
                } else {
                    Method getRot = nodeClass.getMethod("getLocalRotation");
                    Object nowRot = getRot.invoke(this.sceneNode);
                    Method up = vectorClass.getMethod("up");
                    Object target = up.invoke((Object)null);
                    Constructor qCons = quatClass.getConstructor(Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE);
                    float lastY = y.getFloat(nowRot);
                    float lastW = w.getFloat(nowRot);
                    // Only the y and w components of the current rotation are kept, so any pitch
                    // or roll is dropped before the new yaw is applied.
                    Object lastRotation = qCons.newInstance(0.0F, lastY, 0.0F, lastW);
                    Method getAxis = quatClass.getMethod("axisAngle", vectorClass, Float.TYPE);
                    // The angle is the negated horizontal scroll distance times 0.3, about
                    // Vector3.up(). A distanceX of 20 gives an angle of -6.
                    Object axis = getAxis.invoke((Object)null, target, v * -1.0F * 0.3F);
                    Method multi = quatClass.getMethod("multiply", quatClass, quatClass);
                    // The increment is multiplied onto the kept yaw, so rotation accumulates
                    // across successive scroll events.
                    Object nextRot = multi.invoke((Object)null, lastRotation, axis);
                    Method setRot = nodeClass.getMethod("setLocalRotation", quatClass);
                    setRot.invoke(this.sceneNode, nextRot);
                    return true;
                }
            } catch (Exception e) {
                Logger2.error(e.getMessage());
                return false;
            }
        }
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // A pinch only starts when a node exists.
        return this.sceneNode != null;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (this.sceneNode == null) {
            return false;
        } else {
            try {
                Class<?> nodeClass = Class.forName("com.google.ar.sceneform.Node");
                Class<?> vectorClass = Class.forName("com.google.ar.sceneform.math.Vector3");
                Method getScale = nodeClass.getMethod("getLocalScale");
                Object nowScale = getScale.invoke(this.sceneNode);
                Method scale = vectorClass.getMethod("scaled", Float.TYPE);
                // getScaleFactor is the change since the previous scale event, so the factors
                // compound. Two events of 1.1 turn a scale of 1.0 into 1.21.
                Object nextScale = scale.invoke(nowScale, scaleGestureDetector.getScaleFactor());
                // placeNode parents the node directly to the scene, so reading local scale and
                // writing world scale refer to the same values here.
                Method setScale = nodeClass.getMethod("setWorldScale", vectorClass);
                setScale.invoke(this.sceneNode, nextScale);
                return true;
            } catch (Exception e) {
                Logger2.error(e.getMessage());
                return false;
            }
        }
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * Requires a scene view. Unlike pause and destroy, this method does not check sceneView for
     * null.
     */
    public final void resume() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName("com.google.ar.sceneform.ArSceneView");
        Method method = cls.getMethod("resume");
        method.invoke(this.sceneView);
    }

    public final void pause() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (this.sceneView != null) {
            Class<?> cls = Class.forName("com.google.ar.sceneform.ArSceneView");
            Method method = cls.getMethod("pause");
            method.invoke(this.sceneView);
        }

    }

    /**
     * Returns false when no scene view exists. The class lookup runs before that check, so a
     * missing Sceneform class throws even in that case.
     */
    public final boolean hasSession() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName("com.google.ar.sceneform.ArSceneView");
        Method method = cls.getMethod("getSession");
        if (this.sceneView == null) {
            return false;
        } else {
            return method.invoke(this.sceneView) != null;
        }
    }

    public final SurfaceView getSceneView() {
        return this.sceneView;
    }

    public final void destroy() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (this.sceneView != null) {
            Class<?> cls = Class.forName("com.google.ar.sceneform.ArSceneView");
            Method method = cls.getMethod("destroy");
            method.invoke(this.sceneView);
        }

    }

    /**
     * Detaches the placed node from the scene and hides the view (8 is View.GONE). Clearing
     * sceneNode lets the update listener place a fresh node on a later tracked frame. sceneView
     * must be non-null.
     */
    public final void removeNode() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> arCls = Class.forName("com.google.ar.sceneform.ArSceneView");
        Class<?> sceneCls = Class.forName("com.google.ar.sceneform.Scene");
        if (this.sceneNode != null) {
            Class<?> nodeCls = Class.forName("com.google.ar.sceneform.Node");
            Method getScene = arCls.getMethod("getScene");
            Object sceneInstance = getScene.invoke(this.sceneView);
            Method removeChild = sceneCls.getMethod("removeChild", nodeCls);
            removeChild.invoke(sceneInstance, this.sceneNode);
            this.sceneNode = null;
        }

        this.sceneView.setVisibility(8);
    }

    /**
     * Passes the ARCore Session to ArSceneView.setupSession. Does nothing when the scene view was
     * never created.
     */
    public final void setSession(Object session) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> arCls = null;
        Class<?> sessionCls = null;
        Method setup = null;
        if (this.sceneView != null) {
            arCls = Class.forName("com.google.ar.sceneform.ArSceneView");
            sessionCls = Class.forName("com.google.ar.core.Session");
            setup = arCls.getMethod("setupSession", sessionCls);
            setup.invoke(this.sceneView, session);
        }

    }

    /**
     * Positions a new node at the camera's world position plus a fixed offset turned by the
     * camera's world rotation. It gives the node the current model and baseScale, then attaches it
     * to the scene.
     */
    public final void placeNode() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> arSceneCls = Class.forName("com.google.ar.sceneform.ArSceneView");
        Class<?> nodeCls = Class.forName("com.google.ar.sceneform.Node");
        Class<?> rendCls = Class.forName("com.google.ar.sceneform.rendering.Renderable");
        Class<?> vecCls = Class.forName("com.google.ar.sceneform.math.Vector3");
        Class<?> nodeParentCls = Class.forName("com.google.ar.sceneform.NodeParent");
        Class<?> cameraCls = Class.forName("com.google.ar.sceneform.Camera");
        Class<?> sceneCls = Class.forName("com.google.ar.sceneform.Scene");
        Class<?> qCls = Class.forName("com.google.ar.sceneform.math.Quaternion");
        Method getScene = arSceneCls.getMethod("getScene");
        Object sceneInstance = getScene.invoke(this.sceneView);
        Method getCam = sceneCls.getMethod("getCamera");
        Object camInstance = getCam.invoke(sceneInstance);
        Method getPos = cameraCls.getMethod("getWorldPosition");
        Object camPos = getPos.invoke(camInstance);
        Method getRot = cameraCls.getMethod("getWorldRotation");
        Object camRot = getRot.invoke(camInstance);
        Constructor vec3New = vecCls.getConstructor(Float.TYPE, Float.TYPE, Float.TYPE);
        // The offset is in camera space. A Sceneform camera looks along -Z, so -0.7 is forward and
        // -0.15 is down. rotateVector turns the offset into world space before it is added to the
        // camera position.
        Object off = vec3New.newInstance(0, -0.15F, -0.7F);
        Method getTarget = qCls.getMethod("rotateVector", qCls, vecCls);
        Object target = getTarget.invoke((Object)null, camRot, off);
        Method add = vecCls.getMethod("add", vecCls, vecCls);
        Object finalPos = add.invoke((Object)null, camPos, target);
        // Class.newInstance uses Node's no-argument constructor.
        this.sceneNode = nodeCls.newInstance();
        Method setPos = nodeCls.getMethod("setWorldPosition", vecCls);
        setPos.invoke(this.sceneNode, finalPos);
        Method setModel = nodeCls.getMethod("setRenderable", rendCls);
        // Uses whatever model holds at this moment. Placement does not wait for loading to finish.
        setModel.invoke(this.sceneNode, this.model);
        Method setScale = nodeCls.getMethod("setWorldScale", vecCls);
        Object scale = vec3New.newInstance(this.baseScale, this.baseScale, this.baseScale);
        setScale.invoke(this.sceneNode, scale);
        Method setParent = nodeCls.getMethod("setParent", nodeParentCls);
        // Parenting to the scene is the step that attaches the node for rendering. It is done
        // after position, renderable and scale are set.
        setParent.invoke(this.sceneNode, sceneInstance);
    }

    /**
     * The gesture detectors and the scene view exist only when arObject is non-null and each
     * reflective step succeeds. Otherwise the error is logged, and the null checks in pause,
     * destroy, hasSession and setSession still apply.
     */
    public ArView(Context context, ARObject arObject) {
        this(context);
        this.gestureAxis = GestureAxis.NONE;
        if (arObject != null) {
            try {
                boolean remain = false;
                FrameLayout.LayoutParams params = null;
                Class<?> arSceneCls = Class.forName("com.google.ar.sceneform.ArSceneView");
                Class<?> planeRenderCls = Class.forName("com.google.ar.sceneform.rendering.PlaneRenderer");
                Class<?> touchListenerCls = Class.forName("com.google.ar.sceneform.Scene$OnPeekTouchListener");
                Class<?> updateListenerCls = Class.forName("com.google.ar.sceneform.Scene$OnUpdateListener");
                Class<?> sceneCls = Class.forName("com.google.ar.sceneform.Scene");
                Constructor arSceneCon = arSceneCls.getConstructor(Context.class);
                // ArSceneView extends SurfaceView, which allows this cast and lets getSceneView
                // hand the view out as a SurfaceView.
                this.sceneView = (SurfaceView)arSceneCon.newInstance(context);
                params = new FrameLayout.LayoutParams(-1, -1);
                params.gravity = Gravity.CENTER;
                this.addView(this.sceneView, params);
                // 8 is View.GONE. The view is hidden during setup and made visible again once
                // plane rendering is off.
                this.sceneView.setVisibility(8);
                this.gestureDetector = new GestureDetector(context, this);
                this.scaleDetector = new ScaleGestureDetector(context, this);
                Method getRenderer = arSceneCls.getMethod("getPlaneRenderer");
                Object rendererInstance = getRenderer.invoke(this.sceneView);
                Method setEnabled = planeRenderCls.getMethod("setEnabled", Boolean.TYPE);
                // remain is false, so ARCore plane visualization is turned off.
                setEnabled.invoke(rendererInstance, remain);
                this.sceneView.setVisibility(0);
                Method getScene = arSceneCls.getMethod("getScene");
                Object sceneInstance = getScene.invoke(this.sceneView);
                // The scene listener interfaces are loaded only at runtime, so they are
                // implemented with dynamic proxies. TouchHandler and UpdateHandler receive every
                // call made on those interfaces.
                Object touchListener = Proxy.newProxyInstance(touchListenerCls.getClassLoader(), new Class[]{touchListenerCls}, new TouchHandler());
                Method setTouch = sceneCls.getMethod("addOnPeekTouchListener", touchListenerCls);
                setTouch.invoke(sceneInstance, touchListener);
                Object updateListener = Proxy.newProxyInstance(updateListenerCls.getClassLoader(), new Class[]{updateListenerCls}, new UpdateHandler());
                Method setUpdate = sceneCls.getMethod("addOnUpdateListener", updateListenerCls);
                setUpdate.invoke(sceneInstance, updateListener);
                // The scale is read last, so an exception in any earlier step leaves baseScale at
                // 0.
                this.baseScale = arObject.getScale();
            } catch (Exception e) {
                Logger2.error(e.getMessage());
            }
        } else {
            Logger2.error("ARObject is null.");
        }

    }

    private ArView(Context context) {
        super(context);
    }

    /**
     * Runs on each scene update. Once the latest ARCore frame's camera reports TRACKING and no
     * node exists, it calls placeNode.
     */
    final class UpdateHandler implements InvocationHandler {
        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getName().equals("onUpdate")) {
                try {
                    Class<?> arSceneCls = Class.forName("com.google.ar.sceneform.ArSceneView");
                    Class<?> frameCls = Class.forName("com.google.ar.core.Frame");
                    Class<?> camCls = Class.forName("com.google.ar.core.Camera");
                    if (ArView.this.sceneView != null) {
                        Method getFrame = arSceneCls.getMethod("getArFrame");
                        Object newFrame = getFrame.invoke(ArView.this.sceneView);
                        if (newFrame == null) {
                            Logger2.debug();
                        } else {
                            Method getCam = frameCls.getMethod("getCamera");
                            Object nowCam = getCam.invoke(newFrame);
                            if (nowCam != null) {
                                Method getState = camCls.getMethod("getTrackingState");
                                Object nowState = getState.invoke(nowCam);
                                // The tracking state enum is compared by its upper-cased name, for
                                // example TRACKING versus PAUSED or STOPPED.
                                String nowStateStr = nowState.toString().toUpperCase(Locale.ROOT);
                                if (nowStateStr.equals("TRACKING")) {
                                    // The null check places one node at a time. After removeNode
                                    // clears it, the next tracked frame places a new one.
                                    if (ArView.this.sceneNode == null) {
                                        ArView.this.placeNode();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(e.getMessage());
                }
            }

            return null;
        }
    }

    /**
     * Receives every touch the scene peeks at. Single-pointer events go to the scroll detector,
     * and multi-pointer events go to the pinch detector.
     */
    final class TouchHandler implements InvocationHandler {
        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) {
            // In onPeekTouch, args[1] is the MotionEvent; args[0] is the hit-test result.
            if (method.getName().equals("onPeekTouch") && args.length >= 2 && args[1] instanceof MotionEvent) {
                MotionEvent event = (MotionEvent)args[1];
                if (event.getPointerCount() == 1) {
                    // 1 is ACTION_UP. Lifting the finger resets the axis, and the up event still
                    // reaches the detector afterwards.
                    if (event.getAction() == 1) {
                        ArView.this.gestureAxis = GestureAxis.NONE;
                    }

                    ArView.this.gestureDetector.onTouchEvent(event);
                } else {
                    // Multi-pointer events never reach the scroll detector, so a pinch cannot
                    // rotate the model.
                    ArView.this.scaleDetector.onTouchEvent(event);
                }
            }

            return null;
        }
    }
}
