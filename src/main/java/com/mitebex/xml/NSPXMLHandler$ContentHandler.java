/*
 * Receives SAX events for one configuration document and turns them into calls on the
 * NSPXMLInterface listener held by the owning NSPXMLHandler. startElement picks a parse method by
 * element name. That method reads the element's attributes, records seen flags or a config kind in
 * the handler through its static accessors, and registers resources or exhaustion states with the
 * listener. An element name outside the known set makes startElement or endElement throw, which
 * aborts the parse. endDocument then reports a single config kind, checked in a fixed order, and
 * throws if none was recorded, so the listener must be set on the handler before parsing starts,
 * as NSPXMLHandler.parse does.
 */
package com.mitebex.xml;

import com.mitebex.APConstants;
import com.mitebex.util.logmanager.Log;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Holds no parse state of its own: every flag lives in the owning handler, so NSPXMLHandler.parse
 * can clear it all in one place after each document.
 */
class NSPXMLHandler$ContentHandler implements ContentHandler
{
   /**
    * Owning handler whose flags and listener every callback reads and writes through its
    * package-level static accessors.
    */
   private final NSPXMLHandler handler;

   NSPXMLHandler$ContentHandler(NSPXMLHandler parent)
   {
	   handler=parent;
   }

//  ContentHandler methods

  public void startDocument()
      throws SAXException
  {
	  // Only logs; no state is reset at document start, so flags from an earlier document must
	  // already have been cleared, which NSPXMLHandler.parse does in its finally block.
	  Log.add(Log.DEBUG,this,decryptString(""));
  }


  public void endDocument()
    throws SAXException
  {
	  Log.add(Log.DEBUG,this,decryptString(""));
	  // only the first parsed config kind is reported to the listener
	  if(NSPXMLHandler.getServerConfig(handler))
	  {
		  // The server flag is tested before the others, so a document that set it alongside
		  // another kind reports only the server config; the remaining kinds are tried in the
		  // order phone, pager, email, messaging, fax.
		  NSPXMLHandler.getConfigListener(handler).setServerConfig();
		  return;
	  }
	  if(NSPXMLHandler.getPhoneConfig(handler))
	  {
		  NSPXMLHandler.getConfigListener(handler).setPhoneConfig();
		  return;
	  }
	  if(NSPXMLHandler.getPagerConfig(handler))
	  {
		  NSPXMLHandler.getConfigListener(handler).setPagerConfig();
		  return;
	  }
	  if(NSPXMLHandler.getEmailConfig(handler))
	  {
		  NSPXMLHandler.getConfigListener(handler).setEmailConfig();
		  return;
	  }
	  if(NSPXMLHandler.getMessagingConfig(handler))
	  {
		  NSPXMLHandler.getConfigListener(handler).setMessagingConfig();
		  return;
	  }
	  if(NSPXMLHandler.getFaxConfig(handler))
	  {
		  NSPXMLHandler.getConfigListener(handler).setFaxConfig();
		  return;
	  }
		// Reached when no element recorded a config kind, for example a document made only of
		// resource elements; the exception surfaces from NSPXMLHandler.parse as an
		// NSPXMLException.
		throw new SAXException(decryptString(""));
  }



  public void ignorableWhitespace( char [] ch, int start, int length)
      throws SAXException
  {
	  // Ignorable whitespace is logged and discarded.
	  Log.add(Log.DEBUG,this,decryptString(""));
  }

  public void startElement( String namespaceURI, String localname, String qname, Attributes attributes)
		  throws SAXException
  {
	  // Parsers without namespace processing can pass an empty local name, so the qualified name
	  // is used instead; every parse method applies the same fallback to attribute names.
	  if(localname==null || localname.equals(""))
	  {
		  localname=qname;
	  }
	  // Element names are compared case-sensitively here, while the parse methods compare
	  // attribute names with equalsIgnoreCase.
	  if(localname.equals(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  parseServer(attributes);
	  }
	  else if(localname.equals(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  parsePhoneLine(attributes);
	  }
	  else if(localname.equals(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  parsePagerComm(attributes);
	  }
	  else if(localname.equals(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  parsePagerGsmComm(attributes);
	  }
	  else if(localname.equals(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  // The same element name is read as a messaging network only while the listener's
		  // parsing-messaging flag is set, which parseServer does for a messaging config with the
		  // matching mode. The flag is cleared after one such element, so later elements with this
		  // name in the same document go to parsePagerNetwork.
		  if(((NSPXMLHandler.getConfigListener(handler)).isParsingMessaging()))
		  {
			  parseMessagingNetwork(attributes);
			  (NSPXMLHandler.getConfigListener(handler)).setParsingMessaging(false);
		  }
		  else
		  {
			  parsePagerNetwork(attributes);
		  }
	  }
	  else if(localname.equals(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  parseEmailMapi(attributes);
	  }
	  else if(localname.equals(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  parseEmailSmtp(attributes);
	  }
	  else if(localname.equals(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  parseFaxMsService(attributes);
	  }
	  else if(localname.equals(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  parseFaxWinFax(attributes);
	  }
	  else if(localname.equals(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  parseVirtual(attributes);
	  }
	  else
	  {
		  // An element name outside this list aborts the whole document; the name is logged first
		  // so the offending element can be found in the debug log.
		  Log.add(Log.DEBUG,this,decryptString("") + localname + decryptString(""));
		  throw new SAXException(decryptString(""));
	  }
  }

  public void endElement( String namespaceURI, String localname, String qname)
		  throws SAXException
  {
	  if(localname==null || localname.equals(""))
	  {
		  localname=qname;
	  }
	  // Closing the element named by this first comparison puts configType back to -1, so a later
	  // config element in the same document passes the one-kind check in parseServer again.
	  if(localname.equals(decryptString("")))
	  {
		  NSPXMLHandler.setConfigType(handler, -1);
	  }
	  else if(!localname.equals(decryptString(""))
			  && !localname.equals(decryptString(""))
			  && !localname.equals(decryptString(""))
			  && !localname.equals(decryptString(""))
			  && !localname.equals(decryptString(""))
			  && !localname.equals(decryptString(""))
			  && !localname.equals(decryptString(""))
			  && !localname.equals(decryptString(""))
			  && !localname.equals(decryptString("")))
	  {
		  // Any other closing name throws, so the names accepted here have to stay in step with
		  // the ones startElement accepts.
		  throw new SAXException(decryptString(""));
	  }
  }

  public void characters( char [] ch, int start, int length)
		  throws SAXException
  {
	  // Text content is never read; all configuration comes from attributes, so character data is
	  // only logged.
	  Log.add(Log.DEBUG,this,decryptString(""));
  }

  public void processingInstruction( String target, String data)
		  throws SAXException
  {
	  Log.add(Log.DEBUG,this,decryptString(""));
  }

  public void skippedEntity( String name)
		  throws SAXException
  {
	  Log.add(Log.DEBUG,this,decryptString(""));
  }

  public void setDocumentLocator( Locator locator )
  {
	  // The locator is not stored, so nothing in this class can report line or column positions.
	  Log.add(Log.DEBUG,this,decryptString(""));
  }

  public void startPrefixMapping(String prefix, String uri)
		  throws SAXException
  {
	  // Namespace prefixes are only logged; element matching ignores the namespace URI altogether.
	  Log.add(Log.DEBUG,this,decryptString(""));
  }

  public void endPrefixMapping(String prefix)
		  throws SAXException
  {
	  Log.add(Log.DEBUG,this,decryptString(""));
  }

  /**
   * Applies a config element according to its type attribute. The server type passes id and
   * cluster to the listener, and version and state when present. Each other known type enables its
   * feature when mode matches and then claims configType. A listener rejecting id or cluster, a
   * second non-server kind while configType is held, or an unrecognised type throws.
   */
  private void parseServer(Attributes attributes)
			  throws SAXException
  {
	  int i=0;
	  String type=null;
	  String mode=null;
	  String id=null;
	  String cluster=null;
	  String version=null;
	  String state=null;
	
	  (NSPXMLHandler.getConfigListener(handler)).setParsingMessaging(false);
	
	  // Just before this loop the listener's parsing-messaging flag is cleared, so a value left by
	  // an earlier element never carries over. Attribute names match case-insensitively, so two
	  // names differing only in case hit the same branch and the later value wins; unknown names
	  // are logged and skipped.
	  for(i=0;i<attributes.getLength();i++)
	  {
		  String localname=attributes.getLocalName(i);
	
		  if(localname==null || localname.equals(""))
			  localname = attributes.getQName(i);
	
		  if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  type=attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  mode=attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  id=attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  cluster=attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  version=attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  state=attributes.getValue(i);
		  }
		  else
		  {
			  Log.add(Log.DEBUG,this,decryptString("")+localname+decryptString(""));
		  }
	
	  }
	
	  // The server branch neither checks nor changes configType, so it can combine with one other
	  // config kind in the same document.
	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  // The listener decides whether id and cluster are acceptable; a false result aborts the
		  // parse. When the attribute is absent, null is passed.
		  if((NSPXMLHandler.getConfigListener(handler)).setId(id)==false)
		  {
			  throw new SAXException(decryptString(""));
		  }
		  else
		  {
			  Log.add(Log.DEBUG,this,decryptString("")+id+decryptString(""));
		  }
	
		  if((NSPXMLHandler.getConfigListener(handler)).setCluster(cluster)==false)
		  {
			  throw new SAXException(decryptString(""));
		  }
		  else
		  {
			  Log.add(Log.DEBUG,this,decryptString("")+cluster+decryptString(""));
		  }
	
		  // Version and state are optional and forwarded only when present.
		  if(version!=null)
		  {
			  (NSPXMLHandler.getConfigListener(handler)).setVersion(version);
		  }
	
		  if(state!=null)
		  {
			  (NSPXMLHandler.getConfigListener(handler)).setState(state);
			  // Active follows from state: a matching state gives true and any other value false.
			  // Without a state attribute, neither setState nor setActive is called.
			  if(state.equalsIgnoreCase(decryptString("")))
			  {
				  (NSPXMLHandler.getConfigListener(handler)).setActive(true);
			  }
			  else{
				  (NSPXMLHandler.getConfigListener(handler)).setActive(false);
			  }
		  }
		// Marks the server kind for endDocument and returns, so none of the later type checks
		// runs.
		NSPXMLHandler.setServerConfig(handler, true);
		return;
	  }
	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  // Only a matching mode turns the feature on (for phone, both phone and call-in); any
		  // other mode still claims the config type without enabling anything.
		  if(mode.equalsIgnoreCase(decryptString("")))
		  {
			  Log.add(Log.DEBUG,this,decryptString(""));
			  (NSPXMLHandler.getConfigListener(handler)).setDoPhone(true);
			  (NSPXMLHandler.getConfigListener(handler)).setDoCallin(true);
		  }
		  // only one cfg type supported
		  if(NSPXMLHandler.getConfigType(handler) == -1)
		  {
			  // configType is -1 at the start of every parse. The first non-server config element
			  // claims it, and a second one throws unless endElement has reset it in between.
			  NSPXMLHandler.setConfigType(handler , APConstants.CT_PHONE);
			  NSPXMLHandler.setPhoneConfig(handler , true);
			  return;
		  }
		  else{
			  throw new SAXException(decryptString(""));
		  }
	  }

	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  if(mode.equalsIgnoreCase(decryptString("")))
		  {
			  Log.add(Log.DEBUG,this,decryptString(""));
			  (NSPXMLHandler.getConfigListener(handler)).setDoPager(true);
		  }
		  // only one cfg type supported
		  if(NSPXMLHandler.getConfigType(handler) == -1)
		  {
			  NSPXMLHandler.setConfigType(handler,APConstants.CT_PAGER);
			  NSPXMLHandler.setPagerConfig(handler,true);
			  return;
		  }
		  else{
			  throw new SAXException(decryptString(""));
		  }
	  }

	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  if(mode.equalsIgnoreCase(decryptString("")))
		  {
			  Log.add(Log.DEBUG,this,decryptString(""));
			  (NSPXMLHandler.getConfigListener(handler)).setDoEmail(true);
		  }
		  // only one cfg type supported
		  if(NSPXMLHandler.getConfigType(handler) == -1)
		  {
			  NSPXMLHandler.setConfigType(handler,APConstants.CT_EMAIL);
			  NSPXMLHandler.setEmailConfig(handler,true);
			  return;
		  }
		  else{
			  throw new SAXException(decryptString(""));
		  }
	  }

	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  if(mode.equalsIgnoreCase(decryptString("")))
		  {
			  // Setting the parsing-messaging flag makes startElement hand the next network
			  // element to parseMessagingNetwork instead of parsePagerNetwork.
			  Log.add(Log.DEBUG,this,decryptString(""));
			  (NSPXMLHandler.getConfigListener(handler)).setDoMessaging(true);
			  (NSPXMLHandler.getConfigListener(handler)).setParsingMessaging(true);
		  }
		  // only one cfg type supported
		  if(NSPXMLHandler.getConfigType(handler) == -1)
		  {
			  NSPXMLHandler.setConfigType(handler,APConstants.CT_MESSAGING);
			  NSPXMLHandler.setMessagingConfig(handler, true);
			  return;
		  }
		  else{
			  throw new SAXException(decryptString(""));
		  }
	  }

	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  Log.add(Log.DEBUG,this,decryptString(""));
		  if(mode.equalsIgnoreCase(decryptString("")))
		  {
			  Log.add(Log.DEBUG,this,decryptString(""));
			  (NSPXMLHandler.getConfigListener(handler)).setDoFax(true);
		  }
		  // only one cfg type supported
		  if(NSPXMLHandler.getConfigType(handler) == -1)
		  {
			  NSPXMLHandler.setConfigType(handler,APConstants.CT_FAX);
			  NSPXMLHandler.setFaxConfig(handler, true);
			  return;
		  }
		  else{
			  throw new SAXException(decryptString(""));
		  }
	  }

	  // A type that matches none of the branches is logged with its value and rejected.
	  Log.add(Log.DEBUG,this,decryptString("")+type+decryptString(""));
	  throw new SAXException(decryptString(""));
  }

  /**
   * Reads a phone-line element. It registers the resource id with the listener when the type
   * attribute matches, and sets or clears the exhaustion flag from the resource-lack attribute.
   * Unlike parseServer it never throws; absent attributes leave type and resource-lack at their
   * empty defaults and the id at 0.
   */
  private void parsePhoneLine(Attributes attributes)
  {
	  int i=0;
	  int resourceId=0;
	  String type="";
	  String resourceLack="";
	
	  // The seen flag is set before any attribute is examined, so it is recorded even when no
	  // listener call follows.
	  NSPXMLHandler.setPhoneLineSeen(handler, true);
	
	  for(i=0;i<attributes.getLength();i++)
	  {
		  String localname = attributes.getLocalName(i);
	
		  if(localname==null || localname.equals(""))
			  localname = attributes.getQName(i);
	
		  if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  type = attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  try 
			  {
				  // A non-numeric value becomes -1 instead of failing the parse: "12" gives 12,
				  // "x" gives -1. The listener can therefore receive -1, or 0 when the attribute
				  // is absent.
				  resourceId = Integer.parseInt(attributes.getValue(i));
			  } 
			  catch (NumberFormatException e) 
			  {
				  resourceId= -1;
			  }
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  resourceLack = attributes.getValue(i);
		  }
		  else
		  {
			  Log.add(Log.DEBUG,this,decryptString("")+localname+decryptString(""));
		  }
	  }

	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).registerPhoneLine(resourceId);
	  }

	  // Exhaustion is three-way: one value sets it, another clears it, and any other value,
	  // including an absent attribute, makes no listener call.
	  if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setPhoneLineResourceExhausted(true);
	  }
	  else if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setPhoneLineResourceExhausted(false);
	  }
	
  }

  /**
   * Same attribute pattern as parsePhoneLine, marking the pager comm flag and reporting to the
   * pager comm registration and exhaustion calls.
   */
  private void parsePagerComm(Attributes attributes)
  {
	  int i=0;
	  int resourceId=0;
	  String type="";
	  String resourceLack="";
	
	  NSPXMLHandler.setPagerCommSeen(handler, true);
	
	  for(i=0;i<attributes.getLength();i++)
	  {
		  String localname = attributes.getLocalName(i);
	
		  if(localname==null || localname.equals(""))
			  localname = attributes.getQName(i);
	
		  if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  type = attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  try 
			  {
				  resourceId = Integer.parseInt(attributes.getValue(i));
			  } 
			  catch (NumberFormatException e) 
			  {
				  resourceId= -1;
			  }
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  resourceLack = attributes.getValue(i);
		  }
		  else
		  {
			  Log.add(Log.DEBUG,this,decryptString("")+localname+decryptString(""));
		  }
	  }

	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).registerPagerComm(resourceId);
	  }

	  if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setPagerCommResourceExhausted(true);
	  }
	  else if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setPagerCommResourceExhausted(false);
	  }
  }

  /**
   * Same pattern for the GSM pager resource, reporting to the GSM registration and exhaustion
   * calls.
   */
  private void parsePagerGsmComm(Attributes attributes)
  {
	  int i=0;
	  int resourceId=0;
	  String type="";
	  String resourceLack="";
	
	  NSPXMLHandler.setPagerGsmSeen(handler,true);
	
	  for(i=0;i<attributes.getLength();i++)
	  {
		  String localname = attributes.getLocalName(i);
	
		  if(localname==null || localname.equals(""))
			  localname = attributes.getQName(i);
	
		  if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  type = attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  try 
			  {
				  resourceId = Integer.parseInt(attributes.getValue(i));
			  } 
			  catch (NumberFormatException e) 
			  {
				  resourceId= -1;
			  }
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  resourceLack = attributes.getValue(i);
		  }
		  else
		  {
			  Log.add(Log.DEBUG,this,decryptString("")+localname+decryptString(""));
		  }
	  }

	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).registerPagerGSMComm(resourceId);
	  }

	  if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setPagerGSMCommResourceExhausted(true);
	  }
	  else if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setPagerGSMCommResourceExhausted(false);
	  }
	
  }

  /**
   * Reached from startElement only while the parsing-messaging flag is clear; reports to the pager
   * network calls.
   */
  private void parsePagerNetwork(Attributes attributes)
  {
	  int i=0;
	  int resourceId=0;
	  String type="";
	  String resourceLack="";
	
	  NSPXMLHandler.setPagerNetworkSeen(handler,true);
	
	  for(i=0;i<attributes.getLength();i++)
	  {
		  String localname = attributes.getLocalName(i);
	
		  if(localname==null || localname.equals(""))
			  localname = attributes.getQName(i);
	
		  if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  type = attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  try 
			  {
				  resourceId = Integer.parseInt(attributes.getValue(i));
			  } 
			  catch (NumberFormatException e) 
			  {
				  resourceId= -1;
			  }
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  resourceLack = attributes.getValue(i);
		  }
		  else
		  {
			  Log.add(Log.DEBUG,this,decryptString("")+localname+decryptString(""));
		  }
	  }

	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).registerPagerNetwork(resourceId);
	  }

	  if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setPagerNetworkResourceExhausted(true);
	  }
	  else if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setPagerNetworkResourceExhausted(false);
	  }
  }

  /**
   * MAPI and SMTP parsing both set the same email flag, so the handler does not record which of
   * the two appeared.
   */
  private void parseEmailMapi(Attributes attributes)
  {
	  int i=0;
	  int resourceId=0;
	  String type="";
	  String resourceLack="";
	
	  NSPXMLHandler.setEmailSeen(handler, true);
	
	  for(i=0;i<attributes.getLength();i++)
	  {
		  String localname = attributes.getLocalName(i);
	
		  if(localname==null || localname.equals(""))
			  localname = attributes.getQName(i);
	
		  if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  type = attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  try 
			  {
				  resourceId = Integer.parseInt(attributes.getValue(i));
			  } 
			  catch (NumberFormatException e) 
			  {
				  resourceId= -1;
			  }
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  resourceLack = attributes.getValue(i);
		  }
		  else
		  {
			  Log.add(Log.DEBUG,this,decryptString("")+localname+decryptString(""));
		  }
	  }

	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).registerEmailMAPI(resourceId);
	  }

	  if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setEmailMAPIResourceExhausted(true);
	  }
	  else if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setEmailMAPIResourceExhausted(false);
	  }
  }

  /**
   * Same pattern as parseEmailMapi, reporting to the SMTP registration and exhaustion calls.
   */
  private void parseEmailSmtp(Attributes attributes)
  {
	  int i=0;
	  int resourceId=0;
	  String type="";
	  String resourceLack="";
	
	  NSPXMLHandler.setEmailSeen(handler, true);
	
	  for(i=0;i<attributes.getLength();i++)
	  {
		  String localname = attributes.getLocalName(i);
	
		  if(localname==null || localname.equals(""))
			  localname = attributes.getQName(i);
	
		  if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  type = attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  try 
			  {
				  resourceId = Integer.parseInt(attributes.getValue(i));
			  } 
			  catch (NumberFormatException e) 
			  {
				  resourceId= -1;
			  }
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  resourceLack = attributes.getValue(i);
		  }
		  else
		  {
			  Log.add(Log.DEBUG,this,decryptString("")+localname+decryptString(""));
		  }
	  }

	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).registerEmailSMTP(resourceId);
	  }

	  if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setEmailSMTPResourceExhausted(true);
	  }
	  else if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setEmailSMTPResourceExhausted(false);
	  }
  }

  /**
   * Same attribute pattern, reporting to the fax MS service calls.
   */
  private void parseFaxMsService(Attributes attributes)
  {
	  int i=0;
	  int resourceId=0;
	  String type="";
	  String resourceLack="";
	
	  NSPXMLHandler.setEmailSeen(handler, true);
	
	  for(i=0;i<attributes.getLength();i++)
	  {
		  String localname = attributes.getLocalName(i);
	
		  if(localname==null || localname.equals(""))
			  localname = attributes.getQName(i);
	
		  if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  type = attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  try 
			  {
				  resourceId = Integer.parseInt(attributes.getValue(i));
			  } 
			  catch (NumberFormatException e) 
			  {
				  resourceId= -1;
			  }
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  resourceLack = attributes.getValue(i);
		  }
		  else
		  {
			  Log.add(Log.DEBUG,this,decryptString("")+localname+decryptString(""));
		  }
	  }

	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).registerFaxMSService(resourceId);
	  }

	  if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setFaxMSServiceResourceExhausted(true);
	  }
	  else if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setFaxMSServiceResourceExhausted(false);
	  }
  }

  /**
   * Same attribute pattern, reporting to the WinFax Pro calls.
   */
  private void parseFaxWinFax(Attributes attributes)
  {
	  int i=0;
	  int resourceId=0;
	  String type="";
	  String resourceLack="";
	
	  NSPXMLHandler.setEmailSeen(handler, true);
	
	  for(i=0;i<attributes.getLength();i++)
	  {
		  String localname = attributes.getLocalName(i);
	
		  if(localname==null || localname.equals(""))
			  localname = attributes.getQName(i);
	
		  if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  type = attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  try 
			  {
				  resourceId = Integer.parseInt(attributes.getValue(i));
			  } 
			  catch (NumberFormatException e) 
			  {
				  resourceId= -1;
			  }
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  resourceLack = attributes.getValue(i);
		  }
		  else
		  {
			  Log.add(Log.DEBUG,this,decryptString("")+localname+decryptString(""));
		  }
	  }

	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).registerFaxWinFaxPro(resourceId);
	  }

	  if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setFaxWinFaxProResourceExhausted(true);
	  }
	  else if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setFaxWinFaxProResourceExhausted(false);
	  }
  }

  /**
   * Has no type attribute: the target is chosen by the configType claimed by an earlier config
   * element. A virtual element must therefore come after its config element and before the
   * endElement that resets configType.
   */
  private void parseVirtual(Attributes attributes)
			        throws SAXException
  {
	  int i=0;
	  int resourceId=0;
	  String resourceLack="";
	
	  NSPXMLHandler.setEmailSeen(handler,true);
	
	  for(i=0;i<attributes.getLength();i++)
	  {
		  String localname = attributes.getLocalName(i);
	
		  if(localname==null || localname.equals(""))
			  localname = attributes.getQName(i);
	
		  if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  try 
			  {
				  resourceId = Integer.parseInt(attributes.getValue(i));
			  } 
			  catch (NumberFormatException e) 
			  {
				  resourceId= -1;
			  }
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  resourceLack = attributes.getValue(i);
		  }
		  else
		  {
			  Log.add(Log.DEBUG,this,decryptString("")+localname+decryptString(""));
		  }
	  }

	  // the config type is set in parseServer
	  if(NSPXMLHandler.getConfigType(handler) == APConstants.CT_PAGER)
	  {
		  (NSPXMLHandler.getConfigListener(handler)).registerPagerVirtual(resourceId);
		  if(resourceLack.equalsIgnoreCase(decryptString("")))
		  {
			  (NSPXMLHandler.getConfigListener(handler)).setPagerVirtualResourceExhausted(true);
		  }
		  else if(resourceLack.equalsIgnoreCase(decryptString("")))
		  {
			  (NSPXMLHandler.getConfigListener(handler)).setPagerVirtualResourceExhausted(false);
		  }
		  return;
	  }
	  if(NSPXMLHandler.getConfigType(handler) == APConstants.CT_EMAIL)
	  {
		  (NSPXMLHandler.getConfigListener(handler)).registerEmailVirtual(resourceId);
		  if(resourceLack.equalsIgnoreCase(decryptString("")))
		  {
			  (NSPXMLHandler.getConfigListener(handler)).setEmailVirtualResourceExhausted(true);
		  }
		  else if(resourceLack.equalsIgnoreCase(decryptString("")))
		  {
			  (NSPXMLHandler.getConfigListener(handler)).setEmailVirtualResourceExhausted(false);
		  }
		  return;
	  }
	  if(NSPXMLHandler.getConfigType(handler) == APConstants.CT_FAX)
	  {
		  (NSPXMLHandler.getConfigListener(handler)).registerFaxVirtual(resourceId);
		  if(resourceLack.equalsIgnoreCase(decryptString("")))
		  {
			  (NSPXMLHandler.getConfigListener(handler)).setFaxVirtualResourceExhausted(true);
		  }
		  else if(resourceLack.equalsIgnoreCase(decryptString("")))
		  {
			  (NSPXMLHandler.getConfigListener(handler)).setFaxVirtualResourceExhausted(false);
		  }
		  return;
	  }
	
	  // Reached when configType is still -1 or holds a kind other than pager, email or fax, such
	  // as phone or messaging.
	  throw new SAXException(decryptString(""));
	
  }

  /**
   * Called only while the listener's parsing-messaging flag is set; startElement clears that flag
   * right after this returns, so a single messaging network element is handled per messaging
   * config element.
   */
  private void parseMessagingNetwork(Attributes attributes)
			        throws SAXException
  {
	  int i=0;
	  int resourceId=0;
	  String type="";
	  String resourceLack="";
	
	  NSPXMLHandler.setEmailSeen(handler,true);
	
	  for(i=0;i<attributes.getLength();i++)
	  {
		  String localname = attributes.getLocalName(i);
	
		  if(localname==null || localname.equals(""))
			  localname = attributes.getQName(i);
	
		  if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  type = attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  attributes.getValue(i);
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  try 
			  {
				  resourceId = Integer.parseInt(attributes.getValue(i));
			  } 
			  catch (NumberFormatException e) 
			  {
				  resourceId= -1;
			  }
		  }
		  else if(localname.equalsIgnoreCase(decryptString("")))
		  {
			  resourceLack = attributes.getValue(i);
		  }
		  else
		  {
			  Log.add(Log.DEBUG,this,decryptString("")+localname+decryptString(""));
		  }
	  }
	
	  if(type.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).registerMessagingNetwork(resourceId);
	  }
	
	  if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setMessagingNetworkResourceExhausted(true);
	  }
	  else if(resourceLack.equalsIgnoreCase(decryptString("")))
	  {
		  (NSPXMLHandler.getConfigListener(handler)).setMessagingNetworkResourceExhausted(false);
	  }
	
  }

  /**
   * Returns the input with each character XORed against a key chosen from a five-entry cycle by
   * index modulo 5; index 7, for example, gives 7 % 5 = 2 and uses the third entry. XOR with the
   * same key undoes itself, so applying the method twice returns the original text.
   */
  private static String decryptString(String toDecrypt) 
  { 
	int key=125;
	char [] chars=toDecrypt.toCharArray();
	int j=chars.length;
	int i=0;
	// XOR each character with a key that repeats every five characters
	do
	{
		int mod=i%5;
		key=mod==0?125:mod==1?39:mod==2?86:mod==3?4:63;
		chars[i]=(char)(key^chars[i]);
		i++;
	}
	while(i<j);
	return new String(chars);
  }

}
