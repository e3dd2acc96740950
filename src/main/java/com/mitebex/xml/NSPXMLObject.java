package com.mitebex.xml;

public abstract class NSPXMLObject
implements NSPXMLInterface
{
    protected String id;
    protected String cluster;
    protected String version;
    protected String state;
    protected boolean active = false;

    protected boolean serverConfig = false;
    protected boolean phoneConfig = false;
    protected boolean pagerConfig = false;
    protected boolean emailConfig = false;
    protected boolean faxConfig = false;
    protected boolean messagingConfig = false;

    protected boolean doPhone = false;
    protected boolean doCallin = false;
    protected boolean doPager = false;
    protected boolean doEmail = false;
    protected boolean doFax = false;
    protected boolean doMessaging = false;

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

    public void setVersion(String ver)
    {
        if (ver != null)
        {
            this.version = ver;
        }
    }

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

    public boolean doCallin()
    {
        boolean flag;
        flag = doCallin;
        return flag;
    }

    private boolean isDoEmail()
    {
        boolean flag;
        flag = doEmail;
        return flag;
    }

    private boolean isDoFax()
    {
        boolean flag;
        flag = doFax;
        return flag;
    }

    private boolean isDoPager()
    {
        boolean flag;
        flag = doPager;
        return flag;
    }

    private boolean isDoPhone()
    {
        boolean flag;
        flag = doPhone;
        return flag;
    }

    private boolean isDoMessaging()
    {
        boolean flag;
        flag = doMessaging;
        return flag;
    }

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
        boolean flag;
        flag = emailConfig;
        return flag;
    }

    public boolean isFaxConfig()
    {
        boolean flag;
        flag = faxConfig;
        return flag;
    }

    public boolean isPagerConfig()
    {
        boolean flag;
        flag = pagerConfig;
        return flag;
    }

    public boolean isPhoneConfig()
    {
        boolean flag;
        flag = phoneConfig;
        return flag;
    }

    public boolean isServerConfig()
    {
        boolean flag;
        flag = serverConfig;
        return flag;
    }

    public boolean isMessagingConfig()
    {
        boolean flag;
        flag = messagingConfig;
        return flag;
    }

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

    public int getMax(int i, int j)
    {
        boolean flag = APARuntime.flagX;
        int max = -1;
        // Each category falls through to the next one only while the runtime flag is set.
        switch(i)
        {
        case 0: // '\0'
            switch(j)
            {
            case 0: // '\0'
                max = getPhoneLineMax();
                break;
            }
            if(!flag)
                return max;
            // Fall through...

        case 4: // '\004'
            switch(j)
            {
            case 0: // '\0'
                max = getMessagingNetworkMax();
                break;
            }
            if(!flag)
                return max;
            // Fall through...

        case 1: // '\001'
            switch(j)
            {
            case 0: // '\0'
                max = getPagerCommMax();
                if(!flag)
                    break;
                // Fall through...

            case 1: // '\001'
                max = getPagerGSMCommMax();
                if(!flag)
                    break;
                // Fall through...

            case 2: // '\002'
                max = getPagerNetworkMax();
                if(!flag)
                    break;
                // Fall through...

            case 3: // '\003'
                max = getPagerVirtualMax();
            }
            if(!flag)
                return max;
            // Fall through...

        case 2: // '\002'
            switch(j)
            {
            case 0: // '\0'
                max = getEmailSMTPMax();
                if(!flag)
                    break;
                // Fall through...

            case 1: // '\001'
                max = getEmailMAPIMax();
                if(!flag)
                    break;
                // Fall through...

            case 2: // '\002'
                max = getEmailVirtualMax();
            }
            if(!flag)
                return max;
            // Fall through...

        case 3: // '\003'
            switch(j)
            {
            case 0: // '\0'
                max = getFaxMSServiceMax();
                if(!flag)
                    break;
                // Fall through...

            case 1: // '\001'
                max = getFaxWinFaxProMax();
                if(!flag)
                    break;
                // Fall through...

            case 2: // '\002'
                max = getFaxVirtualMax();
            }
            return max;

        default:
            return max;
        }
    }

    private boolean isEmailMAPI()
    {
        boolean flag;
        flag = emailMAPI;
        return flag;
    }

    private boolean isEmailSMTP()
    {
        boolean flag;
        flag = emailSMTP;
        return flag;
    }

    private boolean isEmailVirtual()
    {
        boolean flag;
        flag = emailVirtual;
        return flag;
    }

    private boolean isFaxMSService()
    {
        boolean flag;
        flag = faxMSService;
        return flag;
    }

    private boolean isFaxVirtual()
    {
        boolean flag;
        flag = faxVirtual;
        return flag;
    }

    private boolean isFaxWinFaxPro()
    {
        boolean flag;
        flag = faxWinFaxPro;
        return flag;
    }

    private boolean isPagerComm()
    {
        boolean flag;
        flag = pagerComm;
        return flag;
    }

    private boolean isPagerGSMComm()
    {
        boolean flag;
        flag = pagerGSMComm;
        return flag;
    }

    private boolean isPagerNetwork()
    {
        boolean flag;
        flag = pagerNetwork;
        return flag;
    }

    private boolean isPagerVirtual()
    {
        boolean flag;
        flag = pagerVirtual;
        return flag;
    }

    private boolean isPhoneLine()
    {
        boolean flag;
        flag = phoneLine;
        return flag;
    }

    private boolean isMessagingNetwork()
    {
        boolean flag;
        flag = messagingNetwork;
        return flag;
    }

    public boolean doThis(int i)
    {
        boolean flag = APARuntime.flagX;
        boolean flag1 = false;
        switch(i)
        {
        case 0: // '\0'
            flag1 = isDoPhone();
            if(!flag) 
                break;
            // Fall through...            
        case 1: // '\001'
            flag1 = isDoPager();
            if(!flag) 
                break;
            // Fall through...                        
        case 2: // '\002'
            flag1 = isDoEmail();
            if(!flag) 
                break;
            // Fall through...            
        case 3: // '\003'
            flag1 = isDoFax();
            if(!flag) 
                break;
            flag1 = isDoMessaging();
            break;

        case 4: // '\004'
            flag1 = isDoMessaging();
        }
        return flag1;
    }

    public boolean doThis(int i, int j)
    {
        boolean flag = APARuntime.flagX;
        boolean flag1 = false; 
        switch(i)
        {
            case 0: // '\0'
				switch(j)
				{
					case 0: 
					flag1 = isPhoneLine();
					break;
				}
				if(!flag)
					break;
				// Fall through...					

			case 1: 
				switch(j)
				{
					case 0: 
					flag1 = isPagerComm();
					break;

					case 1: 
					flag1 = isPagerGSMComm();
					break;

					case 2: 
					flag1 = isPagerNetwork();
					break;

					case 3: 
					flag1 = isPagerVirtual(); 
					break;
				}
				if(!flag) 
					break;
				// Fall through...				

			case 2: 
				switch(j)
				{
					case 0: 
					flag1 = isEmailSMTP();
					break;

					case 1: 
					flag1 = isEmailMAPI();
					break;

					case 2: 
					flag1 = isEmailVirtual();
					break;
				}
				if(!flag) 
					break;
				// Fall through...				

			case 3: 
				switch(j)
				{
					case 0: 
					flag1 = isFaxMSService();
					break;

					case 1: 
					flag1 = isFaxWinFaxPro();
					break;

					case 2: 
					flag1 = isFaxVirtual();
					break;
				}
				if(!flag) 
					break;
				// Fall through...
				
            case 4: // '\004'
				switch(j)
				{
					case 0: 
					flag1 = isMessagingNetwork();
					break;
				}
        }
        return flag1;
    }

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

    public boolean isExhausted(int i, int j)
    {
        boolean flag = APARuntime.flagX;
        boolean flag1 = false;
        switch(i)
        {
        case 0: // '\0'
            switch(j)
            {
            case 0: // '\0'
                flag1 = phoneLineResources;
                break;
            }
            if(!flag)
                break;
            // Fall through...

        case 1: // '\001'
            switch(j)
            {
            case 0: // '\0'
                flag1 = pagerCommResources;
                if(!flag)
                    break;
                // Fall through...

            case 1: // '\001'
                flag1 = pagerGSMCommResources;
                if(!flag)
                    break;
                // Fall through...

            case 2: // '\002'
                flag1 = pagerNetworkResources;
                if(!flag)
                    break;
                // Fall through...

            case 3: // '\003'
                flag1 = pagerVirtualResources;
            }
            if(!flag)
                break;
            // Fall through...

        case 2: // '\002'
            switch(j)
            {
            case 0: // '\0'
                flag1 = emailSMTPResources;
                if(!flag)
                    break;
                // Fall through...

            case 1: // '\001'
                flag1 = emailMAPIResources;
                if(!flag)
                    break;
                // Fall through...

            case 2: // '\002'
                flag1 = emailVirtualResources;
            }
            if(!flag)
                break;
            // Fall through...

        case 3: // '\003'
            switch(j)
            {
            case 0: // '\0'
                flag1 = faxMSServiceResources;
                if(!flag)
                    break;
                // Fall through...

            case 1: // '\001'
                flag1 = faxWinFaxProResources;
                if(!flag)
                    break;
                // Fall through...

            case 2: // '\002'
                flag1 = faxVirtualResources;
            }
            if(!flag)
                break;
            // Fall through...

        case 4: // '\004'
            switch(j)
            {
            case 0: // '\0'
                flag1 = messagingNetworkResources;
                break;
            }
        }
        return flag1;
    }

    public void setParsingMessaging(boolean flag) {
        parsingMessaging = flag;
    }

    public boolean isParsingMessaging() {
    	return(parsingMessaging);
    }

    private boolean parsingMessaging = false;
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
