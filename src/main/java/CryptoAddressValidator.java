/*
 * Runs a Swing window that takes one string and reports which number bases its characters fit and
 * which cryptocurrency key and address formats it matches, with optional balance lookups for
 * matching addresses. Pressing Analyze builds two texts on a worker thread: a yes/no line for
 * every format in the left pane, and only the matched values, corrected forms and balances in the
 * right pane. Most format checks apply a cheap length, prefix or pattern test first and call
 * CoinFormatHelper for the checksum or curve test only when that passes. The counter shared by
 * Analyze, Clear and the posted update makes sure a result is applied only if no later press
 * happened since it started.
 */
import com.formdev.flatlaf.FlatLightLaf;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Holds the input widgets and both result panes as fields so the button handlers and the worker's
 * posted update can reach them after initUI has built the layout.
 */
public class CryptoAddressValidator extends JFrame {
    /**
     * Read only when Analyze is pressed, and then with all whitespace removed.
     */
    private JTextField inputField;
    private JCheckBox balanceToggleCheckBox;
    /**
     * Left pane, filled with one line per base and per format, whether it matched or not.
     */
    private JTextArea outputArea;
    /**
     * Right pane, filled only with formats that matched, plus corrected forms, curve notes and
     * balances.
     */
    private JTextArea formattedOutputArea;
    // Counts Analyze and Clear presses, so a late analysis cannot show over a newer one.
    private int runs;
    
    /**
     * Sets the frame up first and builds the components last. Closing the window exits the process
     * even while a lookup thread is still running.
     */
    public CryptoAddressValidator() {
        setTitle("Crypto Address Validator");
        setSize(850, 520);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setLayout(new BorderLayout(10, 10));

        initUI();
    }

    /**
     * Places the label and input field across the top, with a row under them holding the checkbox
     * on the left and the buttons on the right. The two result panes sit side by side below.
     */
    private void initUI() {
        Font standardFont = new Font("Segoe UI", Font.PLAIN, 14);
        
        outputArea = new JTextArea();
        outputArea.setEditable(false);
        outputArea.setFont(new Font("Consolas", Font.PLAIN, 13));
        outputArea.setBorder(new TitledBorder("Validation Output"));

        formattedOutputArea = new JTextArea();
        formattedOutputArea.setEditable(false);
        formattedOutputArea.setFont(new Font("Consolas", Font.PLAIN, 13));
        formattedOutputArea.setBorder(new TitledBorder("Definite Result"));
        
        JButton analyzeButton = new JButton("Analyze");
        JButton clearButton = new JButton("Clear");
        analyzeButton.setFont(standardFont);
        clearButton.setFont(standardFont);
        // Both handlers run on the Swing event thread. Only analyzeString hands work to another
        // thread.
        analyzeButton.addActionListener(this::analyzeString);
        clearButton.addActionListener(this::clearString);
        
        JPanel topPanel = new JPanel(new BorderLayout(10, 10));
        topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        
        JPanel inputSubPanel = new JPanel(new BorderLayout(10, 10));
        JLabel inputLabel = new JLabel("Enter Address or Key:");
        inputLabel.setFont(standardFont);
        inputField = new JTextField();
        inputField.setFont(standardFont);
        inputSubPanel.add(inputLabel, BorderLayout.WEST);
        inputSubPanel.add(inputField, BorderLayout.CENTER);
        
        balanceToggleCheckBox = new JCheckBox("Enable Balance Checking (Disable for Speed / No Internet)");
        balanceToggleCheckBox.setFont(standardFont);
        // Ticked by default, so each Analyze makes network calls unless the user clears it. The
        // value is read once, when a run starts.
        balanceToggleCheckBox.setSelected(true);
        
        // FlowLayout honours preferred sizes, so both buttons get the same 100 by 25 size whatever
        // their label length.
        Dimension buttonSize = new Dimension(100, 25);
        analyzeButton.setPreferredSize(buttonSize);
        clearButton.setPreferredSize(buttonSize);
        JPanel checkBoxSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        checkBoxSubPanel.add(balanceToggleCheckBox);

        JPanel buttonSubPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
        buttonSubPanel.add(analyzeButton);
        buttonSubPanel.add(clearButton);
        
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(checkBoxSubPanel, BorderLayout.WEST);
        bottomPanel.add(buttonSubPanel, BorderLayout.EAST);
        
        topPanel.add(inputSubPanel, BorderLayout.CENTER);
        topPanel.add(bottomPanel, BorderLayout.SOUTH);
        
        // One row and two columns gives the two panes equal width as the window is resized.
        JPanel resultsPanel = new JPanel(new GridLayout(1, 2, 10, 10));
        resultsPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        
        resultsPanel.add(new JScrollPane(outputArea));
        resultsPanel.add(new JScrollPane(formattedOutputArea));
        
        add(topPanel, BorderLayout.NORTH);
        add(resultsPanel, BorderLayout.CENTER);
    }

    /**
     * Clears everything, then bumps the counter. An analysis still in flight will then find that
     * its run number no longer matches and will not refill the emptied panes.
     */
    private void clearString(ActionEvent e) {
        inputField.setText("");
        outputArea.setText("");
        formattedOutputArea.setText("");
        runs++;
    }

    /**
     * Reads the input text and the checkbox on the event thread before the worker starts, so edits
     * made during a slow run do not change that run.
     */
    private void analyzeString(ActionEvent e) {
        // Removes internal whitespace as well as leading and trailing spaces, so "bc1q ab cd" is
        // checked as "bc1qabcd".
        String addressOrKey = inputField.getText().replaceAll("\\s+", "");
        boolean checkbalance = balanceToggleCheckBox.isSelected();
        // Increments the counter before the empty check. An empty Analyze therefore also cancels
        // the display of any earlier run still working, and its prompt is not overwritten.
        int run = ++runs;
        
        if (addressOrKey.isEmpty()) {
            outputArea.setText("Please enter a string to analyze.");
            formattedOutputArea.setText("");
            return;
        }
        
        // Both builders are written only by the worker thread, and they are read only in the
        // update it posts after its last append.
        StringBuilder output = new StringBuilder();
        StringBuilder formattedOutput = new StringBuilder();
        
        // The checks and balance lookups run on their own thread, so a slow network does not
        // freeze the window. The results are shown on the Swing event thread.
        new Thread(() -> {
        // cleanPrefix strips a lowercase 0x, 0b or 0d before the base tests. For example, "0xff"
        // is tested as "ff": Base 16 is Yes and Bases 2, 10 and 58 are No, and the prefix line
        // reports Base 16. Input holding any character outside digits and ASCII letters, such as
        // "-", gets only the rejection line.
        if (isBase62(cleanPrefix(addressOrKey))) {
	        if (getPrefix(addressOrKey) != 0) {
	            output.append("Prefix indicates Base " + getPrefix(addressOrKey) + ".").append("\n\n");
	        }
	        output.append("Potential Base Encodings:\n");
	        output.append("Base 2: ").append(isBase2(cleanPrefix(addressOrKey)) ? "Yes" : "No").append("\n");
	        output.append("Base 10: ").append(isBase10(cleanPrefix(addressOrKey)) ? "Yes" : "No").append("\n");
	        output.append("Base 16: ").append(isBase16(cleanPrefix(addressOrKey)) ? "Yes" : "No").append("\n");
	        output.append("Base 58: ").append(isBase58(cleanPrefix(addressOrKey)) ? "Yes" : "No").append("\n\n");
	    } else {
	    	output.append("Not a recognized number: includes characters outside Base 62.").append("\n\n");
	    }
        
        // Every format test below runs regardless of earlier results, so one string can be listed
        // under more than one format in the right pane.
        output.append("Address Formats:\n");

        if(isBitcoinWIF(addressOrKey)) {
        	output.append("Bitcoin WIF: Yes").append("\n");
        	formattedOutput.append("Bitcoin WIF Key:").append("\n");
        	formattedOutput.append(addressOrKey).append("\n\n");
    	} else {
    		output.append("Bitcoin WIF: No").append("\n");
    	}
        
        if (isBitcoinCompressedPublicKey(addressOrKey)) {
        	output.append("Bitcoin Compressed Public Key: Yes").append("\n");
        	formattedOutput.append("Compressed Public Key:").append("\n");
        	formattedOutput.append(addressOrKey).append("\n\n");
    	} else {
    		output.append("Bitcoin Compressed Public Key: No").append("\n");
    	}
        
        if (isBitcoinUncompressedPublicKey(addressOrKey)) {
        	output.append("Bitcoin Uncompressed Public Key: Yes").append("\n");
        	formattedOutput.append("Uncompressed Public Key:").append("\n");
        	formattedOutput.append(addressOrKey).append("\n\n");
    	} else {
    		output.append("Bitcoin Uncompressed Public Key: No").append("\n");
    	}
            
        if (isBitcoinP2PKHAddress(addressOrKey)) {
        	output.append("Bitcoin P2PKH Address: Yes").append("\n");
        	formattedOutput.append("P2PKH Address:").append("\n");
        	formattedOutput.append(addressOrKey).append("\n\n");
        	
        	// Each coin has its own try block, so a failure only affects that coin's lines.
        	if(checkbalance) {
        		try {
	        		// Runs only when balance checking is on. The exception path puts the failure
	        		// message under the address instead of ending the worker.
	        		formattedOutput.append(String.format(BalanceChecker.getBTCBalance(addressOrKey).toString() + " BTC")).append("\n\n");
	        	} catch(Exception ex) {
	        		formattedOutput.append("No Balance Info Available").append("\n").append(ex.getMessage() + "\n");
	        		
	        	}
	        }
        	
    	} else {
    		output.append("Bitcoin P2PKH Address: No").append("\n");
    	}
        
        // P2WPKH and P2TR addresses use the same BTC balance call as P2PKH.
        if (isBitcoinBech32P2WPKHAddress(addressOrKey)) {
        	output.append("Bitcoin Bech32 P2WPKH Address: Yes").append("\n");
        	formattedOutput.append("Bech32 P2WPKH:").append("\n");
        	formattedOutput.append(addressOrKey).append("\n\n");
        	if(checkbalance) {
        		try {
	        		formattedOutput.append(String.format(BalanceChecker.getBTCBalance(addressOrKey).toString() + " BTC")).append("\n\n");
	        	} catch(Exception ex) {
	        		formattedOutput.append("No Balance Info Available").append("\n").append(ex.getMessage() + "\n");
	        	}
	        }
        } else {
            output.append("Bitcoin Bech32 P2WPKH Address: No").append("\n");
        }
        
        if (isBitcoinBech32mP2TRAddress(addressOrKey)) {
        	output.append("Bitcoin Bech32m P2TR Address: Yes").append("\n");
        	formattedOutput.append("Bech32m P2TR:").append("\n");
        	formattedOutput.append(addressOrKey).append("\n\n");
        	if(checkbalance) {
        		try {
	        		formattedOutput.append(String.format(BalanceChecker.getBTCBalance(addressOrKey).toString() + " BTC")).append("\n\n");
	        	} catch(Exception ex) {
	        		formattedOutput.append("No Balance Info Available").append("\n").append(ex.getMessage() + "\n");
	        	}
	        }
        } else {
            output.append("Bitcoin Bech32m P2TR Address: No").append("\n");
        }
        
        // When the mixed-case checksum test fails, the left pane says so and the right pane shows
        // the helper's recased form. The balance calls still receive the input as typed.
        if (isEthereumAddress(addressOrKey)) {
        	output.append("Ethereum Address: Yes").append("\n");
        	String ethereumOutput = "";
        	if(CoinFormatHelper.isEthereumAddressHash(addressOrKey)) {
        		ethereumOutput = addressOrKey;
        	} else {
        		output.append("- Failed capitalization check. Use corrected version to right.").append("\n");
        		ethereumOutput = CoinFormatHelper.fixEthereumAddressCapitalization(addressOrKey);
        	}
        	// getPrefix returns 16 only for a string starting with lowercase "0x" and at least 3
        	// long. A bare 40-character hex form therefore gets "0x" put in front before it is
        	// shown.
        	if(getPrefix(ethereumOutput) != 16) {
        		ethereumOutput = "0x" + ethereumOutput;
        	} 
        	formattedOutput.append("Ethereum Address:").append("\n");
        	formattedOutput.append(ethereumOutput).append("\n\n");
        	if(checkbalance) {
        		try {
	        		// All four token lookups share one try block. If the second call throws, the
	        		// ETH line already appended stays, and the USDT, USDC and BNB lines after it
	        		// are replaced by the failure message.
	        		formattedOutput.append(String.format(BalanceChecker.getETHBalance(addressOrKey).toString() + " ETH")).append("\n");
	        		formattedOutput.append(String.format(BalanceChecker.getEthereumUSDTBalance(addressOrKey).toString() + " USDT")).append("\n");
	        		formattedOutput.append(String.format(BalanceChecker.getEthereumUSDCBalance(addressOrKey).toString() + " USDC")).append("\n");
	        		formattedOutput.append(String.format(BalanceChecker.getEthereumBNBBalance(addressOrKey).toString() + " BNB")).append("\n");
	        	} catch(Exception ex) {
	        		formattedOutput.append("No Balance Info Available").append("\n").append(ex.getMessage() + "\n");
	        	}
	        }
            
        } else {
            output.append("Ethereum Address: No").append("\n");
        }
        
        // Tron's lookup order and failure behaviour match Ethereum's: TRX first, then the three
        // token balances.
        if (isTronAddress(addressOrKey)) {
        	output.append("Tron Address: Yes").append("\n");
        	formattedOutput.append("Tron:").append("\n");
        	formattedOutput.append(addressOrKey).append("\n\n");
        	if(checkbalance) {
        		try {
	        		formattedOutput.append(String.format(BalanceChecker.getTronBalance(addressOrKey).toString() + " TRX")).append("\n");
	        		formattedOutput.append(String.format(BalanceChecker.getTronUSDTBalance(addressOrKey).toString() + " USDT")).append("\n");
	        		formattedOutput.append(String.format(BalanceChecker.getTronUSDCBalance(addressOrKey).toString() + " USDC")).append("\n");
	        		formattedOutput.append(String.format(BalanceChecker.getTronBNBBalance(addressOrKey).toString() + " BNB")).append("\n");
	        	} catch(Exception ex) {
	        		formattedOutput.append("No Balance Info Available").append("\n").append(ex.getMessage() + "\n");
	        	}
	        }
        } else {
            output.append("Tron Address: No").append("\n");
        }
        
        if (isRippleAddress(addressOrKey)) {
        	output.append("Ripple Address: Yes").append("\n");
        	formattedOutput.append("Ripple:").append("\n");
        	formattedOutput.append(addressOrKey).append("\n\n");
        	if(checkbalance) {
        		try {
	        		formattedOutput.append(String.format(BalanceChecker.getXRPBalance(addressOrKey).toString() + " XRP")).append("\n");
	        	} catch(Exception ex) {
	        		formattedOutput.append("No Balance Info Available").append("\n").append(ex.getMessage() + "\n");
	        	}
	        }
        } else {
            output.append("Ripple Address: No").append("\n");
        }
        
        // Any Base58 string that decodes to 32 bytes is accepted here. The curve test only decides
        // which note line follows the address.
        if (isSolanaAddress(addressOrKey)) {
        	output.append("Solana Address: Yes").append("\n");
        	formattedOutput.append("Solana:").append("\n");
        	formattedOutput.append(addressOrKey).append("\n");
        	
        	if(CoinFormatHelper.isSolanaAddressonCurve(addressOrKey)) {
        		formattedOutput.append("On the curve, valid for signing").append("\n\n");
		    } else {
	        	formattedOutput.append("Not the curve, invalid for signing").append("\n");
	        	formattedOutput.append("Could be a Program Derived Address (PDA)").append("\n\n");
		    }
        	if(checkbalance) {
        		try {
        			formattedOutput.append(String.format(BalanceChecker.getSOLBalance(addressOrKey).toString() + " SOL")).append("\n");
	        		// Fetches the token account map once, then reads four token balances from that
	        		// same map instead of making a request per token.
	        		Map<String, String> splTokenAccounts = BalanceChecker.getSolanaTopTokenBalances(addressOrKey);
	        		formattedOutput.append(String.format(BalanceChecker.getSolanaUSDCBalance(splTokenAccounts).toString() + " USDC")).append("\n");
	        		formattedOutput.append(String.format(BalanceChecker.getSolanaUSDTBalance(splTokenAccounts).toString() + " USDT")).append("\n");
	        		formattedOutput.append(String.format(BalanceChecker.getSolanaSRMBalance(splTokenAccounts).toString() + " SRM")).append("\n");
	        		formattedOutput.append(String.format(BalanceChecker.getSolanaRAYBalance(splTokenAccounts).toString() + " RAY")).append("\n");
	        	} catch(Exception ex) {
	        		formattedOutput.append("No Balance Info Available").append("\n").append(ex.getMessage() + "\n");
	        	}
		    }
        } else {
            output.append("Solana Address: No").append("\n");
        }
        
        // Posts the finished text to the event thread. For example, Analyze starts run 1, and a
        // second Analyze starts run 2 before run 1 ends; run 1's update then sees runs equal to 2
        // and is dropped, so only run 2's text appears.
        SwingUtilities.invokeLater(() -> {
        	if (run == runs) {
        		outputArea.setText(output.toString());
        		formattedOutputArea.setText(formattedOutput.toString());
        	}
        });
        }).start();
    }

    /**
     * String.matches needs the whole string to match, and "+" rejects the empty string. This holds
     * for every base test below.
     */
    private boolean isBase2(String s) {
        return s.matches("[01]+");
    }

    private boolean isBase10(String s) {
        return s.matches("\\d+");
    }

    private boolean isBase16(String s) {
        return s.matches("[0-9a-fA-F]+");
    }
    
    private boolean isBase58(String s) {
        String BASE_58_ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
        String pattern = "[" + BASE_58_ALPHABET + "]+";
        return s.matches(pattern);
    }

    /**
     * Covers every ASCII digit and letter, so a string that fails here fails every other base test
     * too.
     */
    private boolean isBase62(String s) {
        return s.matches("[0-9a-zA-Z]+");
    }
    
    /**
     * A string shorter than 3 is returned unchanged, so "0x" alone stays "0x" rather than becoming
     * empty. The prefix match is case-sensitive, so "0X12" keeps its "0X".
     */
    private String cleanPrefix(String s) {
    	if (s.length() < 3) {
    		return s;
    	}
    	if((s.substring(0, 2).equals("0x") || (s.substring(0, 2).equals("0b")) || (s.substring(0, 2).equals("0d")))) {
    		return s.substring(2);
    	} else {
    		return s;
    	}
    }
    
    /**
     * Uses the same length and case rules as cleanPrefix. A return of 0 means no recognised
     * prefix, and analyzeString prints no prefix line in that case.
     */
    private int getPrefix(String s) {
    	if (s.length() < 3) {
    		return 0;
    	}
    	if(s.substring(0, 2).equals("0x")) {
    		return 16;
    	} else if(s.substring(0, 2).equals("0b")) {
    		return 2;
    	} else if(s.substring(0, 2).equals("0d")) {
    		return 10;
    	} else {
    		return 0;
    	}
    }
    
    /**
     * Needs a first character of 5, K or L followed by 50 or 51 Base58 characters, which is 51 or
     * 52 in total. Only then is the checksum checked.
     */
    private boolean isBitcoinWIF(String address) {
    	if(!address.matches("^[5KL][1-9A-HJ-NP-Za-km-z]{50,51}$")) {
    		return false;
    	} else {
    		return CoinFormatHelper.isBitcoinWIFPrivateKeyChecksum(address);
    	}
    }
    
    /**
     * Needs 02 or 03 followed by 64 hex digits, 66 characters in all. The curve test runs only on
     * strings of that shape.
     */
    private boolean isBitcoinCompressedPublicKey(String address) {
    	if(!address.matches("^(02|03)[0-9a-fA-F]{64}$")) {
    		return false;
    	} else {
    		return CoinFormatHelper.isBitcoinPublicKeyonCurve(address);
    	}
    }
    
    /**
     * Needs 04 followed by 128 hex digits, 130 characters in all, and then the same curve test as
     * the compressed form.
     */
    private boolean isBitcoinUncompressedPublicKey(String address) {
    	if(!address.matches("^04[0-9a-fA-F]{128}$")) {
    		return false;
    	} else {
    		return CoinFormatHelper.isBitcoinPublicKeyonCurve(address);
    	}
    }
    
    /**
     * Needs a leading 1 or 3 followed by 25 to 34 Base58 characters, 26 to 35 in total. The hash
     * check decides the rest.
     */
    private boolean isBitcoinP2PKHAddress(String address) {
    	if(!address.matches("^[13][a-km-zA-HJ-NP-Z1-9]{25,34}$")) { 
            return false;
        } else {
            return CoinFormatHelper.isBitcoinP2PKHAddressHash(address);
        }
    }
    
    /**
     * Needs exactly 42 characters: "bc1q" plus 38 from the Bech32 alphabet. That alphabet is all
     * lowercase, so an uppercase address fails before the hash check.
     */
    private boolean isBitcoinBech32P2WPKHAddress(String address) {
    	if(address.length() != 42) {
    		return false;
    	}
    	
    	String format = address.substring(0, 4);
        // The pattern has no regex metacharacters, so this is a plain equality test on the first
        // four characters.
        if(!format.matches("bc1q")) { 
            return false;
        }
        
        String BECH32_CHARS= "qpzry9x8gf2tvdw0s3jn54khce6mua7l";
        
        for (int i = 4; i < address.length(); i++) {
            char c = address.charAt(i);
            if (!BECH32_CHARS.contains(String.valueOf(c))) {
                return false;
            }
        }
        
        
        return CoinFormatHelper.isBitcoinP2WPKHAddressHash(address);
    }
    
    /**
     * Same approach as the P2WPKH check, but with the "bc1p" prefix and a total length of 62,
     * which is 58 characters after the prefix.
     */
    private boolean isBitcoinBech32mP2TRAddress(String address) {
    	if(address.length() != 62) {
    		return false;
    	}
    	
    	String format = address.substring(0, 4);
        if(!format.matches("bc1p")) { 
            return false;
        }
        
        String BECH32_CHARS= "qpzry9x8gf2tvdw0s3jn54khce6mua7l";
        
        for (int i = 4; i < address.length(); i++) {
            char c = address.charAt(i);
            if (!BECH32_CHARS.contains(String.valueOf(c))) {
                return false;
            }
        }
        
        return CoinFormatHelper.isBitcoinP2TRAddressHash(address);
    }

    /**
     * Accepts exactly 40 hex digits, with or without a leading lowercase "0x". For example, a
     * 42-character "0x…" string passes, and so does the same value without its prefix. Letter case
     * is not judged here.
     */
    private boolean isEthereumAddress(String address) {
    	if (address == null) 
    		return false;
    	
	    // The length check runs before the prefix is stripped, so "0x" alone is rejected here
	    // rather than reaching the hex test as an empty string.
	    if (address.length() < 3)
	    	return false;
	    
	    if(address.substring(0, 2).equals("0x")) {
	    	address = address.substring(2);
	    }
	    
	    if(!isBase16(address)) {
    		return false;
    	}
	    
	    if(address.length() == 40 && address.matches("[0-9a-fA-F]+")) {
    		return true;
    	} else {
    		return false;
    	}
	}
    
    /**
     * Needs a leading 'T', exactly 34 characters and only Base58 characters, and then the helper's
     * hash check. analyzeString never passes an empty string, so charAt(0) always has a character
     * to read.
     */
    private boolean isTronAddress(String address){
    	if (address == null || address.charAt(0) != 'T') {
			return false;
		}
		if(address.length() != 34) {
			return false;
		}
    	if(!isBase58(address)) {
    		return false;
    	}
    	return CoinFormatHelper.isTronAddressHash(address);
    }
    
    /**
     * Needs Base58 characters, a length of 25 to 35 and a leading 'r', and only then the helper's
     * hash check.
     */
    private boolean isRippleAddress(String address){
    	if (address == null){
    		return false;
    	}
    	if (!isBase58(address)){
    		return false;
    	}
    	if(address.length() < 25 || address.length() > 35) {
			return false;
		}
		if (address.charAt(0) != 'r') {
			return false;
		} 
    	return CoinFormatHelper.isRippleAddressHash(address);
    }
    
    /**
     * Reads the Base58 string as one number, turns it into hex and then into bytes. The result
     * depends only on whether the helper's byte count comes out as exactly 32.
     */
    private boolean isSolanaAddress(String address){
    	if (address == null || !isBase58(address)) {
			return false;
		}
    	String decodedWalletString = CoinFormatHelper.base58tobigint(address).toString(16);
    	byte[] publicKeyBytes = CoinFormatHelper.hexStringToByteArray(decodedWalletString);      
        if (publicKeyBytes.length == 32) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    private boolean isBNBChainAddress(String address) {
    	if (address == null) 
    		return false;
    	if(!isBase16(address)) {
    		return false;
    	}
    	if (address.length() < 3)
	    	return false;
	    
	    if(address.substring(0, 2).equals("0x")) {
	    	address = address.substring(2);
	    }
	    
	    if(address.length() == 40 && address.matches("[0-9a-fA-F]+")) {
    		return true;
    	} else {
    		return false;
    	}
	}
    
    
    /**
     * Sets the look and feel before any component exists, so the frame is drawn with it. If that
     * fails, the default look is kept and a message is printed. The frame itself is built and
     * shown on the event thread.
     */
    public static void main(String[] args) {
    	try {
            UIManager.setLookAndFeel(new FlatLightLaf());
        } catch (Exception ex) {
            System.err.println("Failed to initialize LaF");
        }
        SwingUtilities.invokeLater(() -> {
            CryptoAddressValidator validator = new CryptoAddressValidator();
            validator.setVisible(true);
        });
    }
}
