package brirora.christmas;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import brirora.christmasinstrumentshd.R;

public class Consentimiento extends AppCompatActivity implements View.OnClickListener
{
// Variables PREVIAS A LA CONSTRUCCIÓN DE LA CLASE
	final int consentAcceptedCode=1111;
	final int consentDeclinedCode=1112;
	/**
	 * Never written by this screen; only the accept and decline codes are stored here.
	 */
	final int consentPendingCode=1113;

	TextView consentText;
	Button acceptButton;
	Button declineButton;
// FIN DE Variables PREVIAS A LA CONSTRUCCIÓN DE LA CLASE




	@Override
	public void onClick(View button){
		SharedPreferences.Editor prefs=getSharedPreferences("Preferencias",MODE_PRIVATE).edit();

		if (button==acceptButton) {
			prefs.putInt("consentimiento", consentAcceptedCode);
		}else if (button==declineButton) {
			prefs.putInt("consentimiento", consentDeclinedCode);
		}
		// commit() writes synchronously, so the choice is stored before the activity finishes.
		prefs.commit();

		// Both buttons return RESULT_OK with an empty Intent, so the caller must read
		// "consentimiento" from the preferences to tell accept from decline.
		setResult(RESULT_OK, new Intent());

		finish();
	}





	@Override
	public void onCreate(Bundle savedInstanceState)
	{ // SE DESATA AL CREAR LA ACTIVIDAD

        super.onCreate(savedInstanceState);

		setContentView(R.layout.consentimiento);


// texto del consentimiento - puesto como movimiento de enlace que ojalá se abra en el navegador
		consentText=findViewById(R.id.textoConsentimiento);

		if (consentText!=null) consentText.setMovementMethod(LinkMovementMethod.getInstance());

// FIN DE texto del consentimiento


		//-------- BOTONERA ------------------------
		acceptButton=findViewById(R.id.aceptaSi);
		acceptButton.setOnClickListener(this);

		declineButton=findViewById(R.id.aceptaNo);
		declineButton.setOnClickListener(this);

		//-------- FIN DE BOTONERA ------------------------


	} // fin del oncreate

}
