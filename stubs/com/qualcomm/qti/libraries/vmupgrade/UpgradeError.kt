// Stand-in for the Qualcomm VM upgrade library (not served): an upgrade failure.
package com.qualcomm.qti.libraries.vmupgrade

class UpgradeError(val error: Int, val string: String)
