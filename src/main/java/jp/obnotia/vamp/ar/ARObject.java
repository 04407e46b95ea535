/*
 * Describes one AR ad item: the model source URL, the click-through link, the button label and the
 * scale. It is built from a parsed AR VAST and is serializable so it can travel in an intent.
 * loadModel builds a Sceneform model entirely through reflection, so the rendering library is
 * needed only at run time. The outcome reaches a LoadCallback through two dynamic proxies, one
 * acting as the Consumer for a successful load and one as the Function for a failed one, each
 * ending in an onComplete call with an ARResult.
 */
package jp.obnotia.vamp.ar;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import jp.obnotia.vamp.core.logging.Logger2;

import o.ConfigException;

public final class ARObject implements Serializable {
   private float scale;
   private String linkUrl;
   private String contentUrl;
   private String buttonText;

   public final String getLinkUrl() {
      return this.linkUrl;
   }

   public final String getButtonText() {
      return this.buttonText;
   }

   /**
    * ModelRenderable.builder() gives a builder, setSource(context, Uri of contentUrl) points it at
    * the model, and build() returns a CompletableFuture. thenAccept attaches the success proxy,
    * and exceptionally is chained on the stage that thenAccept returns. The error proxy therefore
    * sees a failed build as well as an exception thrown on the success path. Missing classes or
    * methods surface as the declared reflection exceptions rather than as a callback.
    */
   public final void loadModel(Context context, ARObject.LoadCallback callback) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      Class renderableClass = Class.forName("com.google.ar.sceneform.rendering.ModelRenderable");
      Class builderClass = Class.forName("com.google.ar.sceneform.rendering.ModelRenderable$Builder");
      Class futureClass = Class.forName("java.util.concurrent.CompletableFuture");
      Class consumerClass = Class.forName("java.util.function.Consumer");
      Class functionClass = Class.forName("java.util.function.Function");
      Object builder = renderableClass.getMethod("builder").invoke((Object)null);
      Object sourcedBuilder = builderClass.getMethod("setSource", new Class[]{Context.class, Uri.class}).invoke(builder, new Object[]{context, Uri.parse(this.contentUrl)});
      Object future = builderClass.getMethod("build").invoke(sourcedBuilder);
      Object acceptedFuture = futureClass.getMethod("thenAccept", new Class[]{consumerClass}).invoke(future, new Object[]{Proxy.newProxyInstance(consumerClass.getClassLoader(), new Class[]{consumerClass}, new ARObject.CompletionHandler(callback))});
      futureClass.getMethod("exceptionally", new Class[]{functionClass}).invoke(acceptedFuture, new Object[]{Proxy.newProxyInstance(functionClass.getClassLoader(), new Class[]{functionClass}, new ARObject.ErrorHandler(callback))});
   }

   public final float getScale() {
      return this.scale;
   }

   /**
    * Throws ConfigException when the parser is null, has no content URL, or its VAST has no first
    * impression URL; that impression URL becomes the link. The button label is a fixed text and
    * the scale always starts at 1.
    */
   public ARObject(ARVastParser parser) throws ConfigException {
      if (parser == null) {
         throw new ConfigException("arVAST is null.");
      } else if (TextUtils.isEmpty(parser.getContentUrl())) {
         throw new ConfigException("contentURL not found in VAST.");
      } else if (TextUtils.isEmpty(parser.getVast().getFirstImpression())) {
         throw new ConfigException("linkURL not found in VAST.");
      } else {
         this.contentUrl = parser.getContentUrl();
         this.linkUrl = parser.getVast().getFirstImpression();
         this.buttonText = "商品の詳細をみる";
         this.scale = 1.0F;
      }
   }

   public interface LoadCallback {
      void onComplete(ARResult result, Object model);
   }

   /**
    * Handles calls on the Function proxy. Only apply reacts: it reports NETWORK_ERROR with the
    * throwable's message, or with a fixed text when the throwable is null. Every call returns
    * null.
    */
   final class ErrorHandler implements InvocationHandler {
      private ARObject.LoadCallback callback;

      @Override
      public final Object invoke(Object proxy, Method method, Object[] args) {
         String name = method.getName();
         Logger2.debug();
         if (name.equals("apply")) {
            Throwable throwable = (Throwable)args[0];
            if (this.callback != null) {
               if (throwable != null) {
                  this.callback.onComplete(new ARResult(ARResult.ResultCode.NETWORK_ERROR, throwable.getMessage()), (Object)null);
               } else {
                  this.callback.onComplete(new ARResult(ARResult.ResultCode.NETWORK_ERROR, "Unable to load ar object."), (Object)null);
               }
            } else {
               Logger2.debug();
            }
         }

         return null;
      }

      public ErrorHandler(ARObject.LoadCallback callback) {
         this.callback = callback;
      }
   }

   /**
    * Handles calls on the Consumer proxy. accept with a non-null model reports NO_ERROR with an
    * empty message and passes the model on; a null model reports NETWORK_ERROR with no model.
    */
   final class CompletionHandler implements InvocationHandler {
      private ARObject.LoadCallback callback;

      @Override
      public final Object invoke(Object proxy, Method method, Object[] args) {
         String name = method.getName();
         Logger2.debug();
         if (name.equals("accept")) {
            Object model = args[0];
            if (this.callback != null) {
               if (model != null) {
                  this.callback.onComplete(new ARResult(ARResult.ResultCode.NO_ERROR, ""), model);
               } else {
                  this.callback.onComplete(new ARResult(ARResult.ResultCode.NETWORK_ERROR, "Unable to ar load object."), (Object)null);
               }
            } else {
               Logger2.debug();
            }
         }

         return null;
      }

      public CompletionHandler(ARObject.LoadCallback callback) {
         this.callback = callback;
      }
   }
}
