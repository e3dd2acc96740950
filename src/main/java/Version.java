import com.mitebex.util.ObfuscateStatus;

public class Version
{
	public static boolean enabled;

	/** Reverses the XOR masking of a string literal. */
	private static String decodeString(String message)
	{
		boolean worker = true;

		char[] chars = message.toCharArray();
		int length = chars.length;

		if (length <= 1)
			worker = false;

		int loop = 0;
		while (true)
		{  if(worker == true)
       {
   			if (loop >= length)
   				break;
   	  	worker = false;
   			continue;
  		}
			int control = loop;
			while (true)
			{  char iterator = chars[control];
				int aspect;
  			switch (loop % 5)
  			{  case 0:
					aspect = 105;
  				 break;
  		case 1:
					aspect = 64;
					break;
		case 2:
					aspect = 117;
					break;
  			case 3:
					aspect = 13;
					break;
			default:
				aspect = 82;
				break;
			}
			chars[control] = (char)(iterator ^ aspect);
			loop++;
  		if(length != 0)
			{  worker = true;
				break;
			}

			control = length;
   	}
 	}
	return new String(chars);
	}
	public static void main(String[] args)
	{
 		try  {  com.mitebex.util.Version version = new com.mitebex.util.Version(decodeString(""));
  		System.out.println(decodeString(""));
	System.out.println((new StringBuffer()).append(decodeString("")).append(version).toString());
	StringBuffer when =  new StringBuffer(128)
			.append(decodeString(""))
			.append(System.getProperty(decodeString("")))
			.append(decodeString(""))
			.append(System.getProperty(decodeString("")))
			.append("");
			System.out.println(when.toString());
		when.setLength(0);
		when.append(decodeString(""))
			.append(System.getProperty(decodeString("")))
			.append(decodeString(""))
			.append(System.getProperty(decodeString("")))
			.append('/')
			.append(System.getProperty(decodeString("")))
			.append(')');
			System.out.println(when.toString());
		System.out.println();
		System.out.println( decodeString( "" ) );
		System.out.println( decodeString( "" ));
		if (!ObfuscateStatus.isObfuscated())
			{  				System.out.println( decodeString( "" ));
				System.out.println( decodeString( "" ));
  		}
	}
	catch (Exception e)
	{
	System.out.println( decodeString( "" ) );
	System.out.println( decodeString( "" ) );
 	}
	System.exit(0);
	}
}
