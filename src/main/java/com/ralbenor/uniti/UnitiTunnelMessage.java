/*
 * Wraps one tunnel reply as a list of fields, where field 0 is the command and the rest are
 * parameters. Out-of-range reads return defaults instead of throwing: "empty" for strings, 0 for
 * ints and false for booleans.
 */
package com.ralbenor.uniti;

import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnitiTunnelMessage
{
    /**
     * Logging tag.
     */
    private static final String TAG = UnitiTunnelMessage.class.getSimpleName();
    /**
     * Takes the leading optional-signed digits after any whitespace. For example, " 12 dB" gives
     * 12, while "x12" does not match, so getIntAtIndex returns 0.
     */
    private static final Pattern INT_PATTERN = Pattern.compile("^\\s*(-?[0-9]+).*");

    private List<String> _record;
    UnitiTunnelMessage(List<String> rawMsgParams)
    {
        _record = rawMsgParams;
    }

    public boolean hasError()
    {
        return "ERROR".equals(getCommand());
    }

    public boolean getBoolValueAtIndex(int index)
    {
        if (index < _record.size()) {
            if ("ON".equals(_record.get(index))) {
                return true;
            }

            if ("Y".equals(_record.get(index))) {
                return true;
            }

            if ("1".equals(_record.get(index))) {
                return true;
            }
        }

        return false;
    }

    public int getIntAtIndex(int index)
    {
        String value = this.getStringAtIndex(index);
        Matcher m = INT_PATTERN.matcher(value);

        if (m.matches()) {
            return StringUtils.parseInt(m.group(1), 0);
        }

        return 0;
    }

    public String getStringAtIndex(int index)
    {
        return (index < _record.size() ? _record.get(index) : "empty");
    }

    public String getCommand()
    {
        return (_record.size() > 0  ? _record.get(0) : "empty");
    }

    public List<String> getEntireRecord()
    {
        return new ArrayList<String>(_record);
    }

    public int getNumberOfParameters()
    {
        // The command field is not counted, so a record holding only a command has 0 parameters.
        return _record.size() >= 2 ? _record.size() - 1 : 0;
    }
}
