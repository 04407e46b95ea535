/*
 * Provides an activity-result contract for speech input. createIntent turns a Request, holding a
 * prompt and an optional language model, into a RECOGNIZE_SPEECH intent. parseResult turns the
 * returned intent into the recognizer's list of result strings.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.Collections;

public final class SpeechContracts {

  public static final class RecognizeSpeech extends androidx.activity.result.contract.ActivityResultContract {

    public static final class Request {
      public String prompt;
      public String languageModel;

      public Request(String promptString, String model) {
        this.prompt = promptString;
        this.languageModel = model;
      }
    }

    @Override
    public final Intent createIntent(Context input, Object porterDuffMode) {
      Request iconState = (Request) porterDuffMode;
      Intent i = new Intent("android.speech.action.RECOGNIZE_SPEECH");
      i.putExtra("android.speech.extra.PROMPT", iconState.prompt);
      // The language-model extra is only added when the request carries one, so a null model
      // leaves the recognizer's default in place.
      if (iconState.languageModel != null) {
        i.putExtra(
            "android.speech.extra.LANGUAGE_MODEL", iconState.languageModel);
      }
      return i;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
      // -1 is Activity.RESULT_OK, so a cancelled result or one without data yields an empty list
      // rather than null.
      if ((intent == null) || (resultCode != -1)) {
        return Collections.emptyList();
      }
      return intent.getStringArrayListExtra(
          RecognizerIntent.EXTRA_RESULTS);
    }
  }
}
