package com.wellalia.tasks;

/**
 * 
 * Interfaccia che le ActionBarActivity devono implementare per avviare la scansione di una cartella
 *
 */
public interface ScanDirListener {

}
