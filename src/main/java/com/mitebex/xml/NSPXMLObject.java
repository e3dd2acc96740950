/*
 * Holds the configuration state that subclasses fill and callers query: identity strings, an
 * enable flag for each channel, registered device types with their maximum counts, and an
 * exhaustion flag for each device. Setters and register methods write plain fields with no
 * validation. getMax, doThis and isExhausted map a channel type constant, and optionally a device
 * constant, from APConstants onto those fields through nested switches. All three lookup methods
 * read APARuntime.flagX on each call. When the flag is clear a lookup stays within the requested
 * category; when it is set, cases fall through so later categories can overwrite the result.
 */
package com.mitebex.xml;

import com.mitebex.APConstants;

/**
 * Subclasses share all state below through protected fields, so they can assign them directly and
 * bypass the write-once and null checks in the setters.
 */
public abstract class NSPXMLObject
implements NSPXMLInterface
{
    /**
     * id and cluster are write-once through their setters; version ignores null; state accepts
     * anything.
     */
    protected String id;
    protected String cluster;
    protected String version;
    protected String state;
    /**
     * Independent of every other flag here; starts false and changes only through setActive.
     */
    protected boolean active = false;

    /**
     * Category-level config markers; their setters only ever set them to true, so once marked a
     * category stays marked for the object's life.
     */
    protected boolean serverConfig = false;
    protected boolean phoneConfig = false;
    protected boolean pagerConfig = false;
    protected boolean emailConfig = false;
    protected boolean faxConfig = false;
    protected boolean messagingConfig = false;

    /**
     * Enable switches that doThis(int) reads; each can be turned on and off through its setter,
     * but doThis never consults doCallin.
     */
    protected boolean doPhone = false;
    protected boolean doCallin = false;
    protected boolean doPager = false;
    protected boolean doEmail = false;
    protected boolean doFax = false;
    protected boolean doMessaging = false;

    /**
     * Presence flags for device types, set true by the matching register method and never reset
     * here; doThis(int, int) reads them.
     */
    protected boolean phoneLine = false;
    protected boolean pagerComm = false;
    protected boolean pagerGSMComm = false;
    protected boolean pagerNetwork = false;
    protected boolean pagerVirtual = false;
    protected boolean emailSMTP = false;
    protected boolean emailMAPI = false;
    protected boolean emailVirtual = false;
    protected boolean faxMSService = false;
    protected boolean faxWinFaxPro = false;
    protected boolean faxVirtual = false;
    protected boolean messagingNetwork = false;

    /**
     * Maximum counts per device type; -1 means the type was never registered, and getMax also
     * returns -1 for an unknown type or device, so callers cannot tell those cases apart.
     */
    protected int phoneLineMax = -1;
    protected int pagerCommMax = -1;
    protected int pagerGSMCommMax = -1;
    protected int pagerNetworkMax = -1;
    protected int pagerVirtualMax = -1;
    protected int emailSMTPMax = -1;
    protected int emailMAPIMax = -1;
    protected int emailVirtualMax = -1;
    protected int faxMSServiceMax = -1;
    protected int faxWinFaxProMax = -1;
    protected int faxVirtualMax = -1;
    protected int messagingNetworkMax = -1;

    /**
     * Exhaustion markers per device type, written by the set...ResourceExhausted methods and read
     * directly by isExhausted; unlike the presence flags, they can be cleared again.
     */
    protected boolean phoneLineResources = false;
    protected boolean pagerCommResources = false;
    protected boolean pagerGSMCommResources = false;
    protected boolean pagerNetworkResources = false;
    protected boolean pagerVirtualResources = false;
    protected boolean emailSMTPResources = false;
    protected boolean emailMAPIResources = false;
    protected boolean emailVirtualResources = false;
    protected boolean faxMSServiceResources = false;
    protected boolean faxWinFaxProResources = false;
    protected boolean faxVirtualResources = false;
    protected boolean messagingNetworkResources = false;

    /**
     * Write-once: the value is stored only while cluster is still null, and the return value says
     * whether it was stored. Passing null on the first call leaves the field null but still
     * returns true, so a later call can set it.
     */
    public boolean setCluster(String _cluster)
    {
        boolean flag = false;
        if (this.cluster == null)
        {
            this.cluster = _cluster;
            flag = true;
        }

        return flag;
    }

    public String getCluster()
    {
        return cluster;
    }

    /**
     * Same write-once rule as setCluster: returns true only when id was still null before the
     * call.
     */
    public boolean setId(String _id)
    {
        boolean flag = false;
        if (id == null)
        {
            id = _id;
            flag = true;
        }

        return flag;
    }

    public String getId()
    {
        return id;
    }

    /**
     * Null is ignored, so once set the version can be replaced but never cleared through this
     * method.
     */
    public void setVersion(String ver)
    {
        if (ver != null)
        {
            this.version = ver;
        }
    }

    /**
     * Never returns the null field; when no version is stored, the value comes from decodeString
     * instead.
     */
    public String getVersion()
    {
        String s;
        if (version == null)
        {
            s = decodeString("");
        }
        else
        {
            s = version;
        }
        return s;
    }

    /**
     * Unlike setVersion, null is accepted here and clears the state.
     */
    public void setState(String _state)
    {
        this.state = _state;
    }

    public String getState()
    {
        return this.state;
    }

    public void setActive(boolean flag)
    {
        this.active = flag;
    }

    public boolean isActive()
    {
        return this.active;
    }

    /**
     * These setters overwrite the enable flags in either direction; doThis(int) reads all of them
     * except doCallin, through the private getters below.
     */
    public void setDoCallin(boolean flag)
    {
        doCallin = flag;
    }

    public void setDoEmail(boolean flag)
    {
        doEmail = flag;
    }

    public void setDoFax(boolean flag)
    {
        doFax = flag;
    }

    public void setDoPager(boolean flag)
    {
        doPager = flag;
    }

    public void setDoPhone(boolean flag)
    {
        doPhone = flag;
    }

    public void setDoMessaging(boolean flag)
    {
        doMessaging = flag;
    }

    /**
     * Only reader for doCallin; doThis has no call-in case.
     */
    public boolean doCallin()
    {
        return doCallin;
    }

    /**
     * Private readers used only by doThis(int).
     */
    private boolean isDoEmail()
    {
        return doEmail;
    }

    private boolean isDoFax()
    {
        return doFax;
    }

    private boolean isDoPager()
    {
        return doPager;
    }

    private boolean isDoPhone()
    {
        return doPhone;
    }

    private boolean isDoMessaging()
    {
        return doMessaging;
    }

    /**
     * Config markers can only be raised; nothing in this class clears them.
     */
    public void setEmailConfig()
    {
        emailConfig = true;
    }

    public void setFaxConfig()
    {
        faxConfig = true;
    }

    public void setPagerConfig()
    {
        pagerConfig = true;
    }

    public void setPhoneConfig()
    {
        phoneConfig = true;
    }

    public void setServerConfig()
    {
        serverConfig = true;
    }

    public void setMessagingConfig()
    {
        messagingConfig = true;
    }

    public boolean isEmailConfig()
    {
        return emailConfig;
    }

    public boolean isFaxConfig()
    {
        return faxConfig;
    }

    public boolean isPagerConfig()
    {
        return pagerConfig;
    }

    public boolean isPhoneConfig()
    {
        return phoneConfig;
    }

    public boolean isServerConfig()
    {
        return serverConfig;
    }

    public boolean isMessagingConfig()
    {
        return messagingConfig;
    }

    /**
     * Each register method marks the device type present and overwrites its maximum. Registering
     * again keeps the flag true and replaces the previous maximum, and the count is stored without
     * range checks, so zero or negative values pass through.
     */
    public void registerEmailMAPI(int max)
    {
        emailMAPI = true;
        emailMAPIMax = max;
    }

    public void registerEmailSMTP(int max)
    {
        emailSMTP = true;
        emailSMTPMax = max;
    }

    public void registerEmailVirtual(int max)
    {
        emailVirtual = true;
        emailVirtualMax = max;
    }

    public void registerFaxMSService(int max)
    {
        faxMSService = true;
        faxMSServiceMax = max;
    }

    public void registerFaxVirtual(int max)
    {
        faxVirtual = true;
        faxVirtualMax = max;
    }

    public void registerFaxWinFaxPro(int max)
    {
        faxWinFaxPro = true;
        faxWinFaxProMax = max;
    }

    public void registerPagerComm(int max)
    {
        pagerComm = true;
        pagerCommMax = max;
    }

    public void registerPagerGSMComm(int max)
    {
        pagerGSMComm = true;
        pagerGSMCommMax = max;
    }

    public void registerPagerNetwork(int max)
    {
        pagerNetwork = true;
        pagerNetworkMax = max;
    }

    public void registerPagerVirtual(int max)
    {
        pagerVirtual = true;
        pagerVirtualMax = max;
    }

    public void registerPhoneLine(int max)
    {
        phoneLine = true;
        phoneLineMax = max;
    }

    public void registerMessagingNetwork(int max)
    {
        messagingNetwork = true;
        messagingNetworkMax = max;
    }

    /**
     * Raw max getters return -1 until the matching register method has run.
     */
    public int getPhoneLineMax()
    {
        return phoneLineMax;
    }

    public int getPagerCommMax()
    {
        return pagerCommMax;
    }

    public int getPagerGSMCommMax()
    {
        return pagerGSMCommMax;
    }

    public int getPagerNetworkMax()
    {
        return pagerNetworkMax;
    }

    public int getPagerVirtualMax()
    {
        return pagerVirtualMax;
    }

    public int getEmailSMTPMax()
    {
        return emailSMTPMax;
    }

    public int getEmailMAPIMax()
    {
        return emailMAPIMax;
    }

    public int getEmailVirtualMax()
    {
        return emailVirtualMax;
    }

    public int getFaxMSServiceMax()
    {
        return faxMSServiceMax;
    }

    public int getFaxWinFaxProMax()
    {
        return faxWinFaxProMax;
    }

    public int getFaxVirtualMax()
    {
        return faxVirtualMax;
    }

    public int getMessagingNetworkMax()
    {
        return messagingNetworkMax;
    }

    /**
     * Returns the registered maximum for a device within a channel type, or -1. With
     * APARuntime.flagX clear, only the inner switch for the given type runs, so CT_PAGER with
     * CT_PAGER_GSM_COMM returns pagerGSMCommMax. With the flag set, the outer cases fall through
     * in the order phone, messaging, pager, email, fax. Inside pager, email and fax the device
     * cases chain as well, so the result is whatever the last matching assignment stored.
     */
    public int getMax(int type, int device)
    {
        // The flag is read once, so the whole lookup uses one value even if it changes during the
        // call.
        boolean flag = APARuntime.flagX;
        int max = -1;
        // Each category falls through to the next one only while the runtime flag is set.
        switch(type)
        {
        case APConstants.CT_PHONE:
            switch(device)
            {
            case APConstants.CT_PHONE_LINE:
                max = getPhoneLineMax();
                break;
            }
            if(!flag)
                return max;
            // Fall through...

        case APConstants.CT_MESSAGING:
            switch(device)
            {
            case APConstants.CT_MESSAGING_JABBER:
                max = getMessagingNetworkMax();
                break;
            }
            if(!flag)
                return max;
            // Fall through...

        case APConstants.CT_PAGER:
            // Example with the flag set: device CT_PAGER_COMM assigns pagerCommMax, then
            // pagerGSMCommMax, pagerNetworkMax and finally pagerVirtualMax. Later email or fax
            // cases replace that only if one of their device constants equals the given device.
            switch(device)
            {
            case APConstants.CT_PAGER_COMM:
                max = getPagerCommMax();
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_PAGER_GSM_COMM:
                max = getPagerGSMCommMax();
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_PAGER_NETWORK:
                max = getPagerNetworkMax();
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_PAGER_VIRTUAL:
                max = getPagerVirtualMax();
            }
            if(!flag)
                return max;
            // Fall through...

        case APConstants.CT_EMAIL:
            switch(device)
            {
            case APConstants.CT_EMAIL_SMTP:
                max = getEmailSMTPMax();
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_EMAIL_MAPI:
                max = getEmailMAPIMax();
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_EMAIL_VIRTUAL:
                max = getEmailVirtualMax();
            }
            if(!flag)
                return max;
            // Fall through...

        case APConstants.CT_FAX:
            switch(device)
            {
            case APConstants.CT_FAX_MSSERVICE:
                max = getFaxMSServiceMax();
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_FAX_WINFAXPRO:
                max = getFaxWinFaxProMax();
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_FAX_VIRTUAL:
                max = getFaxVirtualMax();
            }
            // Fax is the last category, so the method returns here whether or not the flag is set.
            return max;

        // An unknown type skips every lookup and returns -1.
        default:
            return max;
        }
    }

    /**
     * Private presence readers used only by doThis(int, int).
     */
    private boolean isEmailMAPI()
    {
        return emailMAPI;
    }

    private boolean isEmailSMTP()
    {
        return emailSMTP;
    }

    private boolean isEmailVirtual()
    {
        return emailVirtual;
    }

    private boolean isFaxMSService()
    {
        return faxMSService;
    }

    private boolean isFaxVirtual()
    {
        return faxVirtual;
    }

    private boolean isFaxWinFaxPro()
    {
        return faxWinFaxPro;
    }

    private boolean isPagerComm()
    {
        return pagerComm;
    }

    private boolean isPagerGSMComm()
    {
        return pagerGSMComm;
    }

    private boolean isPagerNetwork()
    {
        return pagerNetwork;
    }

    private boolean isPagerVirtual()
    {
        return pagerVirtual;
    }

    private boolean isPhoneLine()
    {
        return phoneLine;
    }

    private boolean isMessagingNetwork()
    {
        return messagingNetwork;
    }

    /**
     * Reports whether a channel type is enabled. With APARuntime.flagX clear, each type returns
     * its own do flag and an unknown type returns false. With the flag set, phone, pager, email
     * and fax fall through every assignment down to the explicit doMessaging read, so each of
     * those types reports the messaging flag.
     */
    public boolean doThis(int type)
    {
        boolean flag = APARuntime.flagX;
        boolean result = false;
        switch(type)
        {
        case APConstants.CT_PHONE:
            result = isDoPhone();
            if(!flag) 
                break;
            // Fall through...            
        case APConstants.CT_PAGER:
            result = isDoPager();
            if(!flag) 
                break;
            // Fall through...                        
        case APConstants.CT_EMAIL:
            result = isDoEmail();
            if(!flag) 
                break;
            // Fall through...            
        case APConstants.CT_FAX:
            result = isDoFax();
            if(!flag) 
                break;
            // Reached only when the flag is set; replaces the fax result with the messaging flag.
            result = isDoMessaging();
            break;

        // Messaging reads the same flag in both modes.
        case APConstants.CT_MESSAGING:
            result = isDoMessaging();
        }
        return result;
    }

    /**
     * Reports whether a device type was registered. Unlike getMax, the inner device cases always
     * break, so when APARuntime.flagX is set only the outer categories fall through, in the order
     * phone, pager, email, fax, messaging. A later category overwrites the result only if one of
     * its device constants equals the given device; otherwise the earlier value survives.
     */
    public boolean doThis(int type, int device)
    {
        boolean flag = APARuntime.flagX;
        boolean result = false; 
        switch(type)
        {
            case APConstants.CT_PHONE:
				switch(device)
				{
					case APConstants.CT_PHONE_LINE:
					result = isPhoneLine();
					break;
				}
				if(!flag)
					break;
				// Fall through...					

			case APConstants.CT_PAGER:
				switch(device)
				{
					case APConstants.CT_PAGER_COMM:
					result = isPagerComm();
					break;

					case APConstants.CT_PAGER_GSM_COMM:
					result = isPagerGSMComm();
					break;

					case APConstants.CT_PAGER_NETWORK:
					result = isPagerNetwork();
					break;

					case APConstants.CT_PAGER_VIRTUAL:
					result = isPagerVirtual(); 
					break;
				}
				if(!flag) 
					break;
				// Fall through...				

			case APConstants.CT_EMAIL:
				switch(device)
				{
					case APConstants.CT_EMAIL_SMTP:
					result = isEmailSMTP();
					break;

					case APConstants.CT_EMAIL_MAPI:
					result = isEmailMAPI();
					break;

					case APConstants.CT_EMAIL_VIRTUAL:
					result = isEmailVirtual();
					break;
				}
				if(!flag) 
					break;
				// Fall through...				

			case APConstants.CT_FAX:
				switch(device)
				{
					case APConstants.CT_FAX_MSSERVICE:
					result = isFaxMSService();
					break;

					case APConstants.CT_FAX_WINFAXPRO:
					result = isFaxWinFaxPro();
					break;

					case APConstants.CT_FAX_VIRTUAL:
					result = isFaxVirtual();
					break;
				}
				if(!flag) 
					break;
				// Fall through...
				
            case APConstants.CT_MESSAGING:
				// Messaging is the last category, so the lookup ends here in both modes.
				switch(device)
				{
					case APConstants.CT_MESSAGING_JABBER:
					result = isMessagingNetwork();
					break;
				}
        }
        return result;
    }

    /**
     * Exhaustion setters take any boolean, so a device can be marked exhausted and later released.
     */
    public void setEmailMAPIResourceExhausted(boolean flag)
    {
        emailMAPIResources = flag;
    }

    public void setEmailSMTPResourceExhausted(boolean flag)
    {
        emailSMTPResources = flag;
    }

    public void setEmailVirtualResourceExhausted(boolean flag)
    {
        emailVirtualResources = flag;
    }

    public void setFaxMSServiceResourceExhausted(boolean flag)
    {
        faxMSServiceResources = flag;
    }

    public void setFaxVirtualResourceExhausted(boolean flag)
    {
        faxVirtualResources = flag;
    }

    public void setFaxWinFaxProResourceExhausted(boolean flag)
    {
        faxWinFaxProResources = flag;
    }

    public void setPagerCommResourceExhausted(boolean flag)
    {
        pagerCommResources = flag;
    }

    public void setPagerGSMCommResourceExhausted(boolean flag)
    {
        pagerGSMCommResources = flag;
    }

    public void setPagerNetworkResourceExhausted(boolean flag)
    {
        pagerNetworkResources = flag;
    }

    public void setPagerVirtualResourceExhausted(boolean flag)
    {
        pagerVirtualResources = flag;
    }

    public void setPhoneLineResourceExhausted(boolean flag)
    {
        phoneLineResources = flag;
    }

    public void setMessagingNetworkResourceExhausted(boolean flag)
    {
        messagingNetworkResources = flag;
    }

    /**
     * Same shape as getMax, but the outer order is phone, pager, email, fax, messaging, and the
     * answer is false when nothing matches. With APARuntime.flagX set, CT_EMAIL with CT_EMAIL_SMTP
     * reads emailSMTPResources, then emailMAPIResources, then emailVirtualResources. It then
     * continues into fax and messaging, where only a matching device constant changes the result.
     */
    public boolean isExhausted(int type, int device)
    {
        boolean flag = APARuntime.flagX;
        boolean result = false;
        switch(type)
        {
        case APConstants.CT_PHONE:
            switch(device)
            {
            case APConstants.CT_PHONE_LINE:
                result = phoneLineResources;
                break;
            }
            if(!flag)
                break;
            // Fall through...

        case APConstants.CT_PAGER:
            switch(device)
            {
            case APConstants.CT_PAGER_COMM:
                result = pagerCommResources;
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_PAGER_GSM_COMM:
                result = pagerGSMCommResources;
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_PAGER_NETWORK:
                result = pagerNetworkResources;
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_PAGER_VIRTUAL:
                result = pagerVirtualResources;
            }
            if(!flag)
                break;
            // Fall through...

        case APConstants.CT_EMAIL:
            switch(device)
            {
            case APConstants.CT_EMAIL_SMTP:
                result = emailSMTPResources;
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_EMAIL_MAPI:
                result = emailMAPIResources;
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_EMAIL_VIRTUAL:
                result = emailVirtualResources;
            }
            if(!flag)
                break;
            // Fall through...

        case APConstants.CT_FAX:
            switch(device)
            {
            case APConstants.CT_FAX_MSSERVICE:
                result = faxMSServiceResources;
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_FAX_WINFAXPRO:
                result = faxWinFaxProResources;
                if(!flag)
                    break;
                // Fall through...

            case APConstants.CT_FAX_VIRTUAL:
                result = faxVirtualResources;
            }
            if(!flag)
                break;
            // Fall through...

        case APConstants.CT_MESSAGING:
            switch(device)
            {
            case APConstants.CT_MESSAGING_JABBER:
                result = messagingNetworkResources;
                break;
            }
        }
        return result;
    }

    /**
     * Plain flag, independent of messagingConfig and doMessaging.
     */
    public void setParsingMessaging(boolean flag) {
        parsingMessaging = flag;
    }

    public boolean isParsingMessaging() {
    	return(parsingMessaging);
    }

    /**
     * Starts false and changes only through setParsingMessaging.
     */
    private boolean parsingMessaging = false;
    /**
     * XORs each character with one of five fixed key characters, chosen by the character's index
     * modulo 5, and builds a new String from the array copy. XOR is its own inverse, so applying
     * the same key sequence twice restores the input.
     */
    private static String decodeString(String s)
    {
        char ac[];
        int i;
        ac = s.toCharArray();
        i = ac.length;
        int j = 0;
        do
        {
            char c = ac[j];
            char c1;
            // Index 4 of each group of five takes the default key.
            switch(j % 5)
            {
            default:
                c1 = 'z';
                break;

            case 0: // '\0'
                c1 = '\020';
                break;

            case 1: // '\001'
                c1 = 'x';
                break;

            case 2: // '\002'
                c1 = 'E';
                break;

            case 3: // '\003'
                c1 = 'e';
                break;
            }
            ac[j] = (char)(c ^ c1);
            j++;
        } while(j < i);
        return new String(ac);
}
}
