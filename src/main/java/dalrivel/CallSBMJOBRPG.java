/*
 * Submits an RPG program as a batch job on an IBM i system through the JTOpen command interface.
 * sbmjob reads host credentials, job and job-queue settings from a properties file under the
 * configured base path, connects through getSystem, and extends the library list with three
 * ADDLIBLE commands. It then builds a SBMJOB CALL command and runs it only when the program and
 * job names pass a name-pattern check. It reports success as a boolean, logging failures rather
 * than throwing them. main runs one submission with positional arguments or defaults.
 */
package dalrivel;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.PropertyResourceBundle;
import java.util.regex.Pattern;

import garbetix.ProcesoDato;

public class CallSBMJOBRPG {
	
	// Encabezado de log: "B_" + nombre simple de la clase
	private static final String HD = new StringBuffer("B_").append(CallSBMJOBRPG.class.getName().substring(CallSBMJOBRPG.class.getName().lastIndexOf(".") + 1)).toString(); 
	private static LoggerAdapter _log = Logger.getInstanceGrp();
	/**
	 * Accepts an optional qualifier (*LIBL, *CURLIB, or a name) followed by "/", then an object
	 * name of 1 to 10 characters starting with a letter, $, # or @; for example "QGPL/PX0022"
	 * matches, but "PX0022 PARM(X)" does not, because spaces are not allowed.
	 */
	private static final Pattern NOMBRE_CL = Pattern.compile("((\\*LIBL|\\*CURLIB|[A-Za-z$#@][A-Za-z0-9$#@_.]{0,9})/)?[A-Za-z$#@][A-Za-z0-9$#@_.]{0,9}");
    
	private static boolean esNombreCL(String nombre) {
		return nombre != null && NOMBRE_CL.matcher(nombre.trim()).matches();
	}

	/**
	 * Returns true only when the SBMJOB command itself ran; a missing file, a failed connection,
	 * an invalid name or a rejected command all return false, and an IOException also records the
	 * error against the folio.
	 */
	public boolean sbmjob(String folio, String _job, String _heapMin, String _heapMax, String programa, String parametros){

		FileInputStream inputStream = null;
		PropertyResourceBundle properties = null;
		StringBuffer buffer = new StringBuffer(110);
		String path = null;
		String ip = null, user = null, passwd = null, nombreJob = null, jobQ = null, jobQLib = null; 
		AS400 con400 = null;
		CommandCall cc = null;
		int i=0;
		boolean resultado = false;
		
		try {		
			_log.logInf(HD, ".sbmjob()_ PARAMETROS: \'",parametros,"\'");
		
			// The file path is the property value plus "zntconfig/SBMJOB.properties" with no
			// separator added, so the property must end with one; a missing property yields a path
			// that begins with "null".
			path			= MainProperties.getProperty("pisaPLEXV10Path");
			_log.logInf(new StringBuffer(String.valueOf(path)).append("zntconfig/").append("SBMJOB.properties").toString());

			inputStream 	= new FileInputStream(new StringBuffer(String.valueOf(path)).append("zntconfig/").append("SBMJOB.properties").toString());
			properties 		= new PropertyResourceBundle(inputStream);
			ip				= properties.getString("ip400");
			user			= properties.getString("usuario");
			passwd			= properties.getString("password");
			
			// A blank _job falls back to the "job" property; a null _job throws here and ends in
			// the generic catch with false.
			if(_job.trim().length()<=0)
				nombreJob		= properties.getString("job");
			else
				nombreJob		= _job;
	
			jobQ			= properties.getString("jobQ");
			jobQLib			= properties.getString("jobQLib");
	
			// The first argument is always null at this point, so getSystem always builds a new
			// connection.
			con400 			= getSystem(con400,ip,user,passwd);
	
			_log.logInf(" ============== "," ============== "," ============== ");
			_log.logInf(con400);
			_log.logInf(" ============== "," ============== "," ============== ");
			
			cc 				= new CommandCall(con400);
			
			// Each ADDLIBLE adds one library (the DDS property, CDJRDBV1, then the DB2 property)
			// to the job's library list, and its result is not checked.
			buffer.delete(0, buffer.length());
			buffer.append(new StringBuffer("ADDLIBLE LIB(").append(properties.getString("DDS")).append(")").toString()); 
			cc.run(buffer.toString());

			_log.logInf(buffer);

				
			buffer.delete(0, buffer.length());
			buffer.append(new StringBuffer("ADDLIBLE LIB(CDJRDBV1)").toString());
			cc.run(buffer.toString());
	
			_log.logInf(buffer);

				
			buffer.delete(0, buffer.length());
			buffer.append(new StringBuffer("ADDLIBLE LIB(").append(properties.getString("DB2")).append(")").toString());
			cc.run(buffer.toString());
	
			_log.logInf(buffer);
								
			buffer.delete(0, buffer.length());
			buffer.append("SBMJOB CMD(CALL ").append(programa);
			// Single quotes are doubled so the parameters stay inside one quoted PARM string; for
			// example AB'C becomes PARM('AB''C').
			buffer.append(" PARM(\'").append(String.valueOf(parametros).replaceAll("'", "''")).append("\')) ");
			buffer.append("JOB(").append(nombreJob).append(") ");
			buffer.append("JOBQ(").append(jobQLib).append("/");
			buffer.append(jobQ).append(")");
			
			_log.logInf(" ============== "," ============== "," ============== ");
			_log.logInf(buffer);
			_log.logInf(" ============== "," ============== "," ============== ");

			// The name check rejects programs or job names that contain spaces or extra clauses,
			// so such values never reach SBMJOB.
			if ( !esNombreCL(programa) || !esNombreCL(nombreJob) ) {
				_log.logInf(HD, new StringBuffer(".sbmjob()_ Nombre de programa o de job no valido: ").append(programa).append(", ").append(nombreJob).toString());
				resultado = false;
			}
			else if ( !cc.run(buffer.toString()) ) {
				// When the command is rejected, every host message is logged so the reason appears
				// in the trace.
				AS400Message[] msgs = cc.getMessageList();
				for (i=0; i<msgs.length; i++) {
					_log.logInf(HD,".sbmjob()_ Error al ejecutar CallSBMJOB SBMJOB:",msgs[i].getText());
				}
				resultado = false;
			}
			else {
				resultado = true;
				_log.logInf(HD,".sbmjob()_ Comando ejecutado satisfactoriamente.... SBMJOB");
				_log.logInf(HD,".sbmjob()_ LLAMADO AL PROGRAMA RPG: ",buffer.toString());				
			}		
		}
		catch(java.io.IOException e) {
			// This path covers a missing or unreadable properties file; the folio's record is
			// updated only when a folio was given.
			_log.logInf(HD,new StringBuffer(".sbmjob()_ Error de lectura del main.properties :").append(e).toString());
			if(!ProcesoDato.isEmpty(folio)){
				WFAGILOADF.actualizarBitacora(folio,e.getMessage());
			}
		}
		catch(java.lang.Exception e) {
			_log.logInf(HD,".sbmjob()_ CallSBMJOB.executeCommand() - Comando no ejecutado...");
			if(con400 != null)
				con400.disconnectAllServices();
		}
		finally {
			// Runs on every path, releasing host services and the properties stream whether or not
			// the job was submitted.
			if(con400 != null)
				con400.disconnectAllServices();
			try {
				if(inputStream != null)
					inputStream.close();
			} catch(IOException e) {
				_log.logInf(HD,new StringBuffer(".sbmjob()_ Error al cerrar SBMJOB.properties :").append(e).toString());
			}
		}

		return resultado;
	}

	/**
	 * Reuses the given connection when one is supplied; otherwise it connects only the command
	 * service and returns null if that connection fails.
	 */
	public AS400 getSystem(AS400 system,String ip,String user,String passwd) {
		if(system != null)
			return system;
		system = new AS400(ip,user,passwd);		
		try {
			system.connectService(AS400.COMMAND);
		} catch (Exception e) {
			_log.logInf(HD,new StringBuffer(".getSystem()_ Error de conexion: ").append(e.getMessage()).toString());
			e.printStackTrace();
			return null;
		}
		return system;
	}

	public static void main(String[] args) {
		
		boolean exito = false; 
		
		String folio 		= null;
		String job			= null;
		String heapMin		= null;
		String heapMax		= null;
		String programa		= null;
		String parametros	= null;
		
		try{
			CallSBMJOBRPG cliente = new CallSBMJOBRPG();
			
			_log.logInf(HD,".main()_ Proceso lanzado...");
			
			// Each positional argument is optional: folio, job, heapMin, heapMax, program and
			// parameters, in that order, with defaults "", "AGDESASI01", "", "", "PX0022" and
			// "679".
			if(args.length != 0 && args[0] != null)
				folio = args[0];
			else
				folio = "";
			
			if(args.length > 1 && args[1] != null)
				job = args[1];
			else
				job = "AGDESASI01";
			
			if(args.length > 2 && args[2] != null)
				heapMin = args[2];
			else
				heapMin = "";
			
			if(args.length > 3 && args[3] != null)
				heapMax = args[3];
			else
				heapMax = "";
			
			if(args.length > 4 && args[4] != null)
				programa = args[4];
			else
				programa = "PX0022";
			
			if(args.length > 5 && args[5] != null)
				parametros = args[5];
			else
				parametros = "679";
			
			exito = cliente.sbmjob(folio, job, heapMin, heapMax, programa, parametros);
			_log.logInf(HD,new StringBuffer(".main()_ Proceso efectuado con exito...").append(exito).toString());

		} catch(java.lang.Exception e){						
			_log.logInf(HD, new StringBuffer(".main()_ Error en RPG SBMJOB: ").append(e.getMessage()).toString());			
			e.printStackTrace();
		}	
	}
}
