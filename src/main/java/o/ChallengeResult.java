/*
 * A view model holding the ChallengeParam read from saved state under "challengeParam", plus a
 * succeeded flag that starts false. The flag is backed by SavedStateHandle, so its value is
 * restored along with that state.
 */
package o;

import android.app.Application;

import jp.lorvavan.a2chMate.client.cloudflare.ChallengeParam;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

public class ChallengeResult extends AndroidViewModel
{
	public final MutableLiveData<Boolean> succeeded;
	public final ChallengeParam challenge;
	
	public ChallengeResult( final Application application, final SavedStateHandle extras )
	{
		super( application );
		
		challenge = (ChallengeParam) extras.get( "challengeParam" );
		
		succeeded = extras.getLiveData(
				"succeeded", Boolean.FALSE );
	}
}
