/*
 * Lists the stored places in a ListActivity and offers three actions from a context menu on each
 * row: open AltaRecordos or XestionMapa with the place id and name as extras, or delete the place.
 * Deleting removes the place from the database, from the adapter and its attachment folder from
 * external storage. The database link opens in onCreate and again in onStart, and closes in
 * onStop, so mibd is non-null while the activity is started, which the delete action relies on.
 */
package com.valleza.angel.diarodeviaxe;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.valleza.angel.diariodeviaxe.utiles.Constantes;
import com.valleza.angel.diariodeviaxe.utiles.Utiles;
import com.valleza.angel.diarioviaxe.almacenamento.BaseDatos;
import com.valleza.angel.diarioviaxe.almacenamento.Lugares;

import java.io.File;
import java.util.ArrayList;

/**
 * Actividade que amosa un listado dos lugares rexistrados. Desde o menú
 * contextual permite consultar as anotacións do lugar, ver a súa poligonal
 * sobre o mapa ou borralo xunto co seu directorio de anexos.
 *
 */
public class ListaLugares extends ListActivity {
	
	private ArrayAdapter<Lugares> adaptador;
	private BaseDatos mibd = null;	// ligazón coa base de datos
	/**
	 * Passed to the BaseDatos constructor.
	 */
	private int versionBD = 1;
	
	/**
	 * Realizamos a conexión coa BBDD nas accións onStop/OnStart do Ciclo de Vida
	 * da Actividade
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// On the first start onCreate has already built mibd, so it is reused; after onStop has
		// nulled it, a new one is built here.
		if(mibd == null)
			mibd = new BaseDatos(getApplicationContext(), versionBD);
		mibd.bd = mibd.getWritableDatabase();
	}
	
	@Override
	public void onStop(){
		super.onStop();
		if(mibd != null)
			mibd.close();
		// Nulling forces onStart to build a fresh BaseDatos instead of reusing the closed one.
		mibd = null;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menulistalugares, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem itemMenu) {
		boolean respuesta;
		
		AdapterView.AdapterContextMenuInfo info =(AdapterView.AdapterContextMenuInfo) itemMenu.getMenuInfo();

		// info.position is the index of the long-pressed row in the adapter, so it picks the
		// matching Lugares.
		Lugares lugar = (Lugares) getListAdapter().getItem(info.position);
		
		switch(itemMenu.getItemId()){
		
		
		case R.id.menu_listalugares_detalleLugar:
			
			Intent intento = new Intent(this, AltaRecordos.class);
			intento.putExtra(Constantes.ID_LUGAR, lugar.getId());
			intento.putExtra(Constantes.NOME_LUGAR, lugar.getNome());
			startActivity(intento);
			respuesta = true;
			break;
			
		case R.id.menu_listalugares_borrarLugar:
			
			mibd.borrarLugar(lugar);			
			// Removing the item from the adapter updates the visible list without reading the
			// database again.
			adaptador.remove(lugar);
			adaptador.setNotifyOnChange(true);			
			// Borramos también o directorio cos anexos do lugar
			String cartafolRaiz = Environment.getExternalStorageDirectory() +
					"/DIARIO_DE_VIAXE/" + File.separator + lugar.getNome();
			// For a place named Praia the path becomes the storage root plus
			// "/DIARIO_DE_VIAXE//Praia", with the separator appearing twice.
			File cartafol = new File (cartafolRaiz);
			deleteDirectory(cartafol);
			
			Utiles.amosarMensaxe(R.string.string_listalugares_mensaxe_lugarBorrado, this);
			
			respuesta = true;
			break;
			
		case R.id.menu_listalugares_mapaLugar:
			
			Intent intento2= new Intent(this, XestionMapa.class);
			intento2.putExtra(Constantes.ID_LUGAR, lugar.getId());
			intento2.putExtra(Constantes.NOME_LUGAR, lugar.getNome());
			startActivity(intento2);
			respuesta = true;
			break;
			
		default:
			
			// Menu ids not handled above go to the superclass.
			respuesta=super.onContextItemSelected(itemMenu);
			
		}

		return respuesta;
	}
	
	/**
	 * Borra un directorio, así como os seus ficheiros contidos.
	 * 
	 * @param path path do directorio a borrar
	 */
	public static void deleteDirectory(File path) {
		// A path that is not a directory, including one that does not exist, is left untouched.
		if( path.isDirectory() )
		{
		    for(String hijo : path.list() )
		    {
		        File hijoFile = new File( path, hijo );
		        if( hijoFile.isDirectory() )
		        {
		            // The subdirectory is emptied first because File.delete fails on a non-empty
		            // directory.
		            deleteDirectory( hijoFile );
		            hijoFile.delete();
		        }
		        else
		        {
		            hijoFile.delete();
		        }
		    }
		    // The directory itself is deleted only after its children.
		    path.delete();
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if(mibd == null)
        	mibd = new BaseDatos(getApplicationContext(), versionBD);
        mibd.bd = mibd.getWritableDatabase();
        
        ArrayList<Lugares> lugares = mibd.getLugares();
        
        // When getLugares returns null, no adapter is set and the context menu is not registered,
        // so adaptador stays null.
        if(lugares != null){
        	adaptador = new ArrayAdapter<Lugares>(this, android.R.layout.simple_list_item_1, lugares);
        	setListAdapter(adaptador);
        	registerForContextMenu(getListView());	
        } else {
    		Utiles.amosarMensaxe(R.string.string_listalugares_mensaxe_senLugares, this);
    	}


    }
}
