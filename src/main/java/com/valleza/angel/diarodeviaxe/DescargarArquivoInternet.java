/*
 * Checks that a network is connected, downloads an XML file over HTTP on a background thread into
 * a folder on external storage, then parses its ruta elements into Lugares objects and inserts
 * them into the BaseDatos database. The constructor starts the process: it classifies the active
 * network, closes the activity if there is none, and otherwise starts the download thread. The
 * thread reports the result to the ClassPonte handler through arg1. On success the handler parses
 * the file and then inserts the places. Parsing must run first because both steps share the static
 * list lugares.
 */
package com.valleza.angel.diarodeviaxe;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.valleza.angel.diarioviaxe.almacenamento.BaseDatos;
import com.valleza.angel.diarioviaxe.almacenamento.Lugares;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DescargarArquivoInternet {
    /**
     * The last path segment of this URL is also used as the local file name, so the download and
     * the parser build the same path from it.
     */
    private static final String ARQUIVO_DESCARGAR = "http://descargas.example/images/2/20/Valleza_pdm_rutas.xml";
    /**
     * Filled by procesarArquivoXML and read by engadirDatosXML_A_BD. It is static so that the
     * static handler can reach it without an instance.
     */
    private static ArrayList<Lugares> lugares;
    private File rutaArquivo;
    private Principal activity_principal;
    private ClassPonte ponte;
    private Thread thread;
    /**
     * SENREDE covers both no connected network and a connected network of a type not listed here.
     */
    public enum TIPOREDE {MOBIL, ETHERNET, WIFI, SENREDE};
    private TIPOREDE conexion;

    /**
     * The handler is created on the constructing activity's thread, so handleMessage runs there
     * and can show toasts and use the database after the worker thread sends its message.
     */
    private static class ClassPonte extends Handler {
        // Usamos unha referencia débil á principal, para evitar fugas de memoria
        private WeakReference<Activity> mTarget=null;

        ClassPonte(Activity target)
        {
            mTarget = new WeakReference<Activity>(target);
        }

        @Override
        public void handleMessage(Message msg)
        {
            final Activity target = mTarget.get();
            // A value of 1 means the file was fully written. Every failure path sends 0, which
            // shows the download error.
            if (msg.arg1 == 1) {
                Toast.makeText(target, "ARQUIVO DESCARGADO", Toast.LENGTH_LONG).show();
                // On a parse error the method returns before the database step, so no rows are
                // inserted.
                try {
                    procesarArquivoXML();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    Toast.makeText(target, "ERRO Ó PROCESAR O ARQUIVO XML", Toast.LENGTH_LONG).show();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(target, "ERRO Ó PROCESAR O ARQUIVO XML", Toast.LENGTH_LONG).show();
                    return;
                }
                engadirDatosXML_A_BD(target);
                Toast.makeText(target, "DATOS ENGADIDOS Á BASE DE DATOS", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(target, "PROBLEMA Ó DESCARGAR O ARQUIVO", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Opens the database at version 1, inserts every parsed place in list order through
     * engadirLugar, and then closes it.
     */
    private static void engadirDatosXML_A_BD(Activity target)
    {
        int versionBD = 1;
        BaseDatos mibd = new BaseDatos(target.getApplicationContext(), versionBD);
        mibd.bd=mibd.getWritableDatabase();
        for (Lugares lugar : lugares) {
            mibd.engadirLugar(lugar);
        }
        mibd.close();
    }

    /**
     * Reads the downloaded file as UTF-8 and always replaces the previous list with a new one.
     * Inside each ruta element it expects two child elements in order: the first one's text
     * becomes the name and the second one's text becomes the description. For example,
     * <ruta><a>X</a><b>Y</b></ruta> gives nome X and descripcion Y, and the place is added when
     * the closing ruta tag is reached.
     */
    private static void procesarArquivoXML() throws XmlPullParserException, IOException
    {
        lugares=new ArrayList<Lugares>();
        Lugares lugar=null;
        String nomeArquivo = Uri.parse(ARQUIVO_DESCARGAR).getLastPathSegment();
        InputStream is = new FileInputStream(Environment.getExternalStorageDirectory() + File.separator + "DIARIO_DE_VIAXE/" + File.separator + nomeArquivo);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        // nextTag moves to the root start tag and skips leading whitespace.
        int evento = parser.nextTag();
        while (evento != XmlPullParser.END_DOCUMENT)
        {
            if (evento == XmlPullParser.START_TAG && parser.getName().equals("ruta"))
            {
                lugar = new Lugares();
                // After nextText the parser sits on the child's end tag, so the following nextTag
                // moves to the next child's start tag.
                evento = parser.nextTag();
                lugar.setNome(parser.nextText());
                evento = parser.nextTag();
                lugar.setDescripcion(parser.nextText());
            }
            if (evento == XmlPullParser.END_TAG && parser.getName().equals("ruta"))
            {
                lugares.add(lugar);
            }
            // Advances one event at a time, so the closing ruta tag is matched by the END_TAG
            // check on a later pass.
            evento = parser.next();
        }
        is.close();
    }

    public DescargarArquivoInternet(Principal activity)
    {
        activity_principal = activity;
        // Creo o punte de comunicación
        ponte = new ClassPonte(activity);

        // Agora comprobamos se temos internet
        conexion = comprobarRede();
        // With no network the user sees a toast, the activity is finished, and no thread is ever
        // started.
        if (conexion == TIPOREDE.SENREDE) {
            Toast.makeText(activity.getApplicationContext(), "NON TES CONEXION A INTERNET", Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        // Creo o fío para descargar o arquivo
        // Todo o proceso de descargar o arquivo non pode facerse no fío principal
        thread = new Thread()
        {
            public void run()
            {
                descargarArquivo();
            }
        };
        thread.start();
    }

    // Compruebo os tipos de conexión que poida ter
    private TIPOREDE comprobarRede()
    {
        ConnectivityManager connMgr = (ConnectivityManager) activity_principal.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Only a network that exists and reports isConnected is classified. Everything else falls
        // through to SENREDE.
        if (networkInfo != null && networkInfo.isConnected()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return TIPOREDE.MOBIL;
                case ConnectivityManager.TYPE_ETHERNET:
                    return TIPOREDE.ETHERNET;
                case ConnectivityManager.TYPE_WIFI:
                    return TIPOREDE.WIFI;
                default:
                    break;
            }
        }
        return TIPOREDE.SENREDE;
    }

    private void descargarArquivo()
    {
        // Engado ao mensaxe unha bandeira que lle indica á principal o resultado da descarga
        Message mensaxe =new Message();
        URL url;
        try {
            url = new URL(ARQUIVO_DESCARGAR);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            mensaxe.arg1 =0;
            ponte.sendMessage(mensaxe);
            return;
        }
        String nomeArquivo = Uri.parse(ARQUIVO_DESCARGAR).getLastPathSegment();
        // This is the same folder and file name the parser opens. mkdirs creates the folder if it
        // does not exist.
        rutaArquivo= new File (Environment.getExternalStorageDirectory() + "/DIARIO_DE_VIAXE/", nomeArquivo);
        rutaArquivo.getParentFile().mkdirs();

        try
        {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Times are in milliseconds: 15 seconds to connect and 10 seconds between reads.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            // Any status other than 200 counts as a failure, and the local file is not opened.
            if(conn.getResponseCode()==HttpURLConnection.HTTP_OK)
            {
                OutputStream os = new FileOutputStream(rutaArquivo);
                InputStream in = conn.getInputStream();
                byte[] data = new byte[1024];
                int count;
                // Copies the body in 1024-byte chunks. read returns -1 at the end of the stream,
                // and only the first count bytes of each chunk are written.
                while ((count = in.read(data)) != -1)
                {
                    os.write(data, 0, count);
                }
                os.flush();
                os.close();
                in.close();
                conn.disconnect();

                // Descarga acabada, indícolle á principal o resultado
                mensaxe.arg1=1;
                ponte.sendMessage(mensaxe);
            } else {
                mensaxe.arg1 =0;
                ponte.sendMessage(mensaxe);
            }
        }
        catch (FileNotFoundException e)
        {
            // FileNotFoundException is a subclass of IOException, so it must be caught first. Both
            // paths report 0 to the handler.
            Log.e("COMUNICACION", e.getMessage());
            mensaxe.arg1 =0;
            ponte.sendMessage(mensaxe);
        }
        catch (IOException e) {
            e.printStackTrace();
            Log.e("COMUNICACION", e.getMessage());
            mensaxe.arg1 =0;
            ponte.sendMessage(mensaxe);
        }
    }
}
