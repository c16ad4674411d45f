/*
 * Looks up a technician by id in one or more databases picked from a division code and returns an
 * Autenticacion holding the technician, type, status, database and a response text. Principal maps
 * the division to a list of library names with obtieneLibreria, opens a log entry through
 * ApiGenerico, then tries each library in order, building schema-qualified SQL with obtieneURL,
 * until one returns a row. Afterwards it updates the same log entry with the response and an EXITO
 * or ERROR status. The log entry is created and updated only when a library list was found. main
 * calls Principal with fixed arguments and prints the result to standard error.
 */
package dalrivel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import melvidex.Autenticacion;

public class ApiAutenticacion
{
  public static void main(String[] args)
  {       
	  ApiAutenticacion apiAuth = new ApiAutenticacion();
	  Autenticacion auth = apiAuth.Principal( "1234567", "Q" );
	  
	  System.err.println( "Tecnico: " + auth.getTecnico() );
	  System.err.println( "Tipo Tecnico: " + auth.getTipoTecnico() );
	  System.err.println( "Base de Datos: " + auth.getBaseDatos() );
	  System.err.println( "Estatus: " + auth.getEstatus() );
	  System.err.println( "Respuesta: " + auth.getRespuesta() );
  }

  /**
   * Every failure path fills auth the same way: the given tecnico, empty type and database,
   * INACTIVO, and a response starting with "ERROR:". The final log status is derived from that
   * prefix.
   */
  public Autenticacion Principal( String expediente, String division ) {

	  String tecnico = expediente;
	  Connection conn                      = null;
	  PreparedStatement pst                = null;
	  ResultSet rs                         = null;
	  StringBuffer query                   = null;
	  boolean res                          = false;
	  int i=0;
	  
	  String libreria[]=null;	  
	  String esquema = "";
	  /*BITACORA*/
	  ApiGenerico bitacora = new ApiGenerico();
	  String idPeticion = "";
	  String estatusApi ="";
	  
	  Autenticacion auth                   = new Autenticacion();
	  IConnManager conMngr = ModuloWEB.getConnMngrInstance();
	  	    
	  // Only an empty string is rejected here; the checks are for the technician first, then the
	  // division.
	  if (!"".equals(tecnico) ){
		  if(!"".equals(division)){
			  // A null result means the division code is not one of those obtieneLibreria maps,
			  // which ends in "Division Incorrecta".
			  libreria = obtieneLibreria(division);
			  if(libreria!=null){
				  /* GUARDA BITACORA DE QUERY A LIBRERIA */
				  bitacora.guardaBitApis("ApiAutenticacion", "PPLEXV10", libreria[0], "", "", expediente, "", "", "", "", "", "", "ENPROCESO");
				  idPeticion = bitacora.get_idPeticion();
				  // res stays false on a missing row or an exception, so the next library is
				  // tried; the first row found ends the loop. For example, division "Y" gives
				  // {"MTY","QRO"}: if MTY has no row, QRO is queried and its outcome overwrites
				  // auth.
				  while(!res && i < libreria.length){
					  try{
						  // The schema prefixes both tables, and the join on WFTECSTAT = WFESTATUS
						  // supplies the status flag in the third column.
						  esquema = obtieneURL(libreria[i]);
						  conn = conMngr.getConnToBD(libreria[i]);
						  query = new StringBuffer(128);
						  query.append("SELECT A.WFTECTID, A.WFTECTIP, B.WFFILLER01 FROM ")
						  	   .append(esquema)
						  	   .append(".WFECTECN A, ")
						  	   .append(esquema)
						  	   .append(".WFESTATUS B WHERE A.WFTECTID = ? AND A.WFTECSTAT = B.WFESTATUS");
						  System.err.println("ApiAutenticacion: "+query);
						  pst = conn.prepareStatement(query.toString());
						  pst.setString(1,tecnico);
						  rs = pst.executeQuery();
	
						  if ( rs.next() ) {		    	 
							  auth.setTecnico( rs.getString(1) );
							  auth.setTipoTecnico( rs.getString(2) );
							  // Only a flag of exactly "Y" counts as ACTIVO; any other value gives
							  // INACTIVO.
							  auth.setEstatus( rs.getString(3).equals("Y") ? "ACTIVO" : "INACTIVO" );
							  // Records which library actually held the technician.
							  auth.setBaseDatos( libreria[i] );
							  auth.setRespuesta( "EXITO" );
							  
							  res=true;
						  }else{
							  auth.setTecnico( tecnico );
							  auth.setTipoTecnico( "" );
							  auth.setEstatus( "INACTIVO" );
							  auth.setBaseDatos( "" );
							  auth.setRespuesta( "ERROR: No se encontro tecnico" );
							  res=false;
						  }
					  }catch (Exception e) {
						  System.err.println( e.getMessage() );
						  auth.setTecnico( tecnico  );
						  auth.setTipoTecnico( "" );
						  auth.setEstatus( "INACTIVO" );
						  auth.setBaseDatos( "" );
						  auth.setRespuesta( "ERROR: No se pudo conectar a la Base de Datos" );
	    		  }finally{
	    			  try{
				  		  if (conn != null)  conn.close();
				  		  if (pst != null)  pst.close();
				  		  if (rs != null)  rs.close();
	    			  }catch(SQLException e) {
	    			  		conn = null;
	    			  		pst = null;
	    			  		rs = null;
	    			  }
	    		  }
				  i++;
			  }
			}else{
				auth.setTecnico( tecnico );
				auth.setTipoTecnico( "" );
				auth.setEstatus( "INACTIVO" );
				auth.setBaseDatos( "" );
				auth.setRespuesta( "ERROR: Division Incorrecta" );
			}
		  }else{
			  auth.setTecnico( tecnico );
			  auth.setTipoTecnico( "" );
			  auth.setEstatus( "INACTIVO" );
			  auth.setBaseDatos( "" );
			  auth.setRespuesta( "ERROR: Division viene Vacio" );
		  }
	  }else {
		  auth.setTecnico( tecnico );
		  auth.setTipoTecnico( "" );
		  auth.setEstatus( "INACTIVO" );
		  auth.setBaseDatos( "" );
		  auth.setRespuesta( "ERROR: Tecnico viene Vacio" );
	  }
	  
	  if(auth.getRespuesta().startsWith("ERROR"))
		  estatusApi = "ERROR";
	  else 
		  estatusApi = "EXITO"; 
	  
	  /* La bitacora solo se guardo cuando se obtuvo libreria */
	  if(libreria != null)
		  bitacora.actualizaBitApis(idPeticion, auth.getRespuesta(), estatusApi, libreria[0]);
	  bitacora = null;
	  
	  return auth;
  }
  	/**
  	 * Checks substrings in a fixed order, and the first match wins. DES shares the CDJ schema, and
  	 * a library matching none of the codes gets an empty schema.
  	 */
  	private static String obtieneURL(String libreria){
  		String esquema = "";
  		if(libreria.indexOf("CDJ")>-1)
  		  esquema = "CDJRDBV1";
  		else if(libreria.indexOf("MEX")>-1)
  		  esquema = "MEXRDBV1";		
  		else if(libreria.indexOf("CHI")>-1)
    	  esquema = "CHIRDBV1";
	  	else if(libreria.indexOf("CVA")>-1)
	      esquema = "CVARDBV1";	
	    else if(libreria.indexOf("GDL")>-1)
	      esquema = "GDLRDBV1";	
		else if(libreria.indexOf("HMO")>-1)
	      esquema = "HMORDBV1";	
		else if(libreria.indexOf("MDA")>-1)
	      esquema = "MDARDBV1";	
	    else if(libreria.indexOf("MTY")>-1)
	      esquema = "MTYRDBV1";	
	    else if(libreria.indexOf("PBA")>-1)
	      esquema = "PBARDBV1";	
	    else if(libreria.indexOf("DES")>-1)
	      esquema = "CDJRDBV1";		    
	    else if(libreria.indexOf("QRO")>-1)
    	  esquema = "QRORDBV1";
		else if(libreria.indexOf("QAS")>-1)
	 	  esquema = "MEXRDBV9";
		return esquema;
  	}

  	/**
  	 * Both "Q" and "MN" map to {"QAS"}. The listed codes give one or two libraries, tried in array
  	 * order, and any other code returns null. The comparisons are case-sensitive.
  	 */
  	private static String[] obtieneLibreria(String division){
  		String libreria[]=null;
  		if(!division.equals("Q") && !division.equals("MN")) {
  			if(division.equals("P"))
  	  			libreria = new String[]{"PBA"};
  			else if(division.equals("MS"))
  		  		libreria = new String[]{"CVA"};
  	  		else if(division.equals("Y"))
  	  			libreria = new String[]{"MTY","QRO"};
  	  		else if(division.equals("H"))
  	  			libreria = new String[]{"HMO"};
  	  		else if(division.equals("C"))
  		  		libreria = new String[]{"CDJ","CHI"};
  	  		else if(division.equals("G"))
  	  			libreria = new String[]{"GDL"};
  	  		else if(division.equals("Z"))
  	  			libreria = new String[]{"MDA"};
  		}
  		else
  			libreria = new String[]{"QAS"};
  		return libreria;
  	}
}
