/*
 * Tests the three main menus. Each button opens its screen, and the contracted menu greets the
 * owner taken from the phone's profile. The user menu greets without a name when no profile
 * exists. Leaving the distributor menu disconnects the purifier and empties the shared manager.
 */
package com.pelmefen.dgcproyectos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.pelmefen.dgcproyectos.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MenuPrincipalTest extends PruebaConectada {

	/** Perfil del propietario del telefono, con una sola fila. */
	public static class PerfilPropietario extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Answers any query with one row holding a full name and 0; MatrixCursor.addRow throws if
		 * the caller asked for a column count other than two.
		 */
		public Cursor query(Uri uri, String[] columnas, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(columnas);
			cursor.addRow(new Object[] {"Ana García", 0});
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Clicks each button in turn and expects the next started activity to be the screen at the
	 * same index.
	 */
	private void comprobarBotones(Activity menu, int[] botones, Class<?>[] pantallas) {
		for (int i = 0; i < botones.length; i++) {
			menu.findViewById(botones[i]).performClick();
			assertEquals(pantallas[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void menuContratadoSaludaAlPropietarioYAbreSusPantallas() throws Exception {
		// Registering under the contacts authority makes the screen's profile query reach
		// PerfilPropietario.
		Robolectric.setupContentProvider(PerfilPropietario.class, ContactsContract.AUTHORITY);
		conectar();
		MenuPrincipalContratado menu = abrir(MenuPrincipalContratado.class);
		// Only the first word of the name is expected, followed by "!".
		assertEquals(cadena(R.string.Bienvenido_str) + "Ana!", ((TextView) menu.findViewById(R.id.menuPrincipalContratadoTvTitle)).getText().toString());
		comprobarBotones(menu,
				new int[] {R.id.menuPrincipalContratadolbTestPerifericos, R.id.menuPrincipalContratadolbHistorico, R.id.menuPrincipalContratadolbPerfil},
				new Class<?>[] {TestPerifericosUsuario.class, HistoricoContratado.class, PerfilContratado.class});
	}

	@Test
	public void menuUsuarioSinPerfilSaludaSinNombreYAbreSusPantallas() throws Exception {
		conectar();
		MenuPrincipalUsuario menu = abrir(MenuPrincipalUsuario.class);
		assertEquals(cadena(R.string.Bienvenido_str), ((TextView) menu.findViewById(R.id.menuPrincipalUsuarioTvTitle)).getText().toString());
		comprobarBotones(menu,
				new int[] {R.id.menuPrincipalUsuarioIbTestPerifericos, R.id.menuPrincipalUsuarioIbMantenimientoUsuario, R.id.menuPrincipalUsuarioIbHistorico, R.id.menuPrincipalUsuarioIbPerfil},
				new Class<?>[] {TestPerifericosUsuario.class, MantenimientoUsuario.class, HistoricoUsuario.class, PerfilUsuario.class});
	}

	@Test
	public void menuDistribuidorAbreSusPantallasYAlSalirDesconecta() throws Exception {
		conectar();
		ActivityController<MenuPrincipalDistribuidor> control = Robolectric.buildActivity(MenuPrincipalDistribuidor.class).setup();
		comprobarBotones(control.get(),
				new int[] {R.id.menuPrincipalDistribuidorIbTestPerifericos, R.id.menuPrincipalDistribuidorIbMantenimiento, R.id.menuPrincipalDistribuidorIbHistorico, R.id.menuPrincipalDistribuidorIbConfiguracion, R.id.menuPrincipalDistribuidorIbPerfil},
				new Class<?>[] {TestPerifericosDistribuidor.class, MantenimientoDistribuidor.class, HistoricoDistribuidor.class, ConfiguracionDistribuidor.class, PerfilDistribuidor.class});
		// Destroying the distributor menu is expected to close the connection and set
		// cubicBLEDevice back to null.
		control.pause().stop().destroy();
		assertFalse(purificador.conectado());
		assertNull(((App) control.get().getApplication()).manager.cubicBLEDevice);
	}
}
