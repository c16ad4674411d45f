/*
 * Declares a user field and static RPG bean, header and logger fields, and a constructor and
 * methods that each throw java.lang.Error as soon as they are called. Because the constructor
 * throws, no instance can be obtained, so the instance methods cannot be reached through an
 * object, and the static helper and main also end in an Error instead of returning.
 */
package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class WFRTARMANUAL
{
	private String usuario;
	private static RPGManager beanRPG;
	private static String HDR;
	private static LoggerAdapter logger;    
	
 
	/**
	 * Throws Error on every call, so new WFRTARMANUAL() fails, and a caller's catch (Exception)
	 * block does not intercept it because Error is not a subclass of Exception.
	 */
	public WFRTARMANUAL()
	{
		throw new Error("Unresolved compilation problem: \n\tActionAGIL cannot be resolved to a type\n");
	}
    
	/**
	 * Despite the Object return type, this call never produces a value and ends by throwing Error.
	 */
	public Object doAction(Connection con, String trans, String input, HttpServletRequest req) 
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public ArrayList getValidaMensaje(Connection con, String fecha, String genera, String apcrm, String sistema, String usuario2, String esquema)
	{
		throw new Error("Unresolved compilation problem: \n");
	} 
	
	
	
	public ArrayList getDatosPrinc(String esquema,String apcrm,String part,String val) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public ArrayList obtDatos(String genera,String esquema, String fecha, String localidad, String vigencia) {
		throw new Error("Unresolved compilation problem: \n");
	}  
	
	public void definirBaseDeDatos(String esquema,String genera,String fecha, String monthReq, String yearReq, String bank){
		throw new Error("Unresolved compilation problem: \n");
	}

	@SuppressWarnings("unchecked")
	public ArrayList EjecutaPrograma(String esquema,String programa, String esquemaAnterior, String usuario,String timestmp) {

		throw new Error("Unresolved compilation problem: \n");
	} 
	
	public ArrayList obtDatosMensaje(String esquema,String fecha, String vigencia, String nombreBase, String arch)
	{	
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public ArrayList EjecutaProgramaMensaje(String esquema, String periodo, String programa1, String programa2, String archTipo) {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private ArrayList Mensaje (String archTipo, String periodo) {
			throw new Error("Unresolved compilation problem: \n");
	}

	public ArrayList getGenerarTar(String esquema, String fecha, String programa, String nombreBase) 
	{throw new Error("Unresolved compilation problem: \n");
	}

	@SuppressWarnings("unchecked")
	public ArrayList datosGenerarTar(String esquema, String programa1, String programa2,
			String archTipo, String periodo) {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public ArrayList EjecutaProgramaGenerar(String esquema,String programa1,String programa2, String archTipo,  String periodo) 
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * This static helper takes a format string and is declared to return a StringBuffer, but every
	 * call throws Error.
	 */
	@SuppressWarnings("unchecked")
	private static StringBuffer getTIMESTAMPHOY(String formato)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * Launching the class as a program stops with the same Error, thrown from main before any work
	 * is done.
	 */
	public static void main(String[] args)
	{  
		throw new Error("Unresolved compilation problem: \n");
	}


}
