// Stand-in for the older HTTP-DNS library's settings (didihttpdns): the Apollo toggle that switches
// it, the resolve server and the hosts it resolves.
package didihttpdns.model;

import java.util.ArrayList;
import java.util.List;

public class DnsParam {

    public String apolloName;
    public String requestHttpDnsUrl;
    public List<String> hostNames = new ArrayList<>();
}
