/*
 * This is the shared base for the Robolectric screen tests. conectar builds two bonded simulated
 * purifiers and launches the start screen. It then follows the tap into the search screen, picks
 * the first purifier there, brings the start screen back and idles the main looper until the
 * delayed connection completes. The other helpers rely on the purificador field that conectar
 * sets. They open screens, deliver frames, confirm dialogs and read the last frame written or
 * toast shown.
 */
package com.pelmefen.dgcproyectos.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmefen.dgcproyectos.stubs.PurificadorSimulado;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Base de las pruebas: el inicio con el purificador simulado conectado por la pantalla de busqueda. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaConectada {

	/**
	 * This stays null until conectar runs, so recibir, ultimaTrama and any tramas() call fail
	 * before that.
	 */
	protected PurificadorSimulado purificador;
	protected ActivityController<ActividadInicial> inicio;

	/** Arranca, como Android, la actividad lanzadora del manifiesto. */
	@SuppressWarnings("unchecked")
	protected static ActivityController<ActividadInicial> lanzar() throws ClassNotFoundException {
		Context contexto = RuntimeEnvironment.getApplication();
		Intent lanzador = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
		// The launcher class is read from the manifest instead of being named. The unchecked cast
		// holds only while that launcher is ActividadInicial.
		Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
		return (ActivityController<ActividadInicial>) Robolectric.buildActivity(clase, lanzador).setup();
	}

	/** Arranca el inicio, vincula dos purificadores y conecta el primero desde la busqueda. */
	protected ActividadInicial conectar() throws ClassNotFoundException {
		Context contexto = RuntimeEnvironment.getApplication();
		purificador = new PurificadorSimulado(contexto, "00:11:22:33:44:01", "Purificador 1");
		// Only the first purifier is connected. The second gives the search list a second entry.
		PurificadorSimulado.vincular(purificador, new PurificadorSimulado(contexto, "00:11:22:33:44:02", "Purificador 2"));
		inicio = lanzar();
		inicio.get().findViewById(R.id.rightBtn).performClick();
		// Robolectric only records the intent the tap started, so the test builds the search
		// screen from it by hand.
		Intent busqueda = shadowOf(inicio.get()).getNextStartedActivity();
		// The start screen is paused and stopped as if the search screen covered it, then
		// restarted and resumed once a device has been picked.
		inicio.pause().stop();
		ActividadBusqueda pantalla = Robolectric.buildActivity(ActividadBusqueda.class, busqueda).setup().get();
		ListView lista = pantalla.findViewById(R.id.list);
		// The list items are laid out first so that clickFirstItemContainingText can find one by
		// its text.
		shadowOf(lista).populateItems();
		shadowOf(lista).clickFirstItemContainingText("00:11:22:33:44:01");
		inicio.restart().resume();
		// The simulated connection is posted with a CONEXION_MS delay, so the clock must advance
		// before the screen sees it as connected.
		esperar();
		return inicio.get();
	}

	/** Deja correr el hilo principal, con el tiempo que tarda la conexion. */
	protected static void esperar() {
		// This advances the main looper clock by CONEXION_MS and runs every task that falls due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PurificadorSimulado.CONEXION_MS));
	}

	/** Abre una pantalla con el purificador ya conectado. */
	protected <T extends Activity> T abrir(Class<T> pantalla) {
		return Robolectric.buildActivity(pantalla).setup().get();
	}

	/** Notifica una trama a la app y la deja llegar a la pantalla. */
	protected void recibir(String trama) {
		// The simulator drops the frame silently unless it is connected and notifications are
		// enabled.
		purificador.enviar(trama);
		esperar();
	}

	protected void recibir(byte[] trama) {
		purificador.enviar(trama);
		esperar();
	}

	/** Toca el boton, responde Sí a la confirmacion y devuelve el dialogo. */
	protected static AlertDialog confirmar(Activity pantalla, int boton) {
		pantalla.findViewById(boton).performClick();
		// This assumes the tap showed a dialog. With none shown, getButton is called on null and
		// throws.
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar();
		return dialogo;
	}

	protected String ultimaTrama() {
		// This throws IndexOutOfBoundsException when the app has written nothing yet.
		return purificador.tramas().get(purificador.tramas().size() - 1);
	}

	protected static String ultimoAviso() {
		Toast aviso = ShadowToast.getLatestToast();
		// The text is read from the toast's custom view by R.id.toast_message, and the method
		// gives null while no toast has been shown.
		return aviso == null ? null : ((TextView) aviso.getView().findViewById(R.id.toast_message)).getText().toString();
	}

	protected static String cadena(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
