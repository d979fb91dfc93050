/*
 * Holds the account list, session (uin and login key) and user profile in static memory, persisted
 * with Java serialization to two files in the app's data directory. Every method that reads
 * accountData loads it lazily from accounts.plist and, when nothing can be read, creates an empty
 * account list and writes it out, so later code does not see null. Each change rewrites the whole
 * file by deleting, recreating and writing it. userInfo starts empty and is reloaded from
 * userinfo.plist only when the name or nickname getters find an empty value. logout ties the
 * pieces together and also deletes the cached head images.
 */
package com.alnoVo.Utils;

import android.content.Context;

import com.alnoVo.Utils.file.BitmapFiles;
import com.alnoVo.model.AccountData;
import com.alnoVo.model.AccountEntry;
import com.alnoVo.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.ArrayList;

public class AccountManager {
	/**
	 * Null until the first load; afterwards this in-memory object is what every save writes, so
	 * changes made to it are persisted on the next save.
	 */
	private static AccountData accountData;
	private static UserInfo userInfo = new UserInfo();
	/**
	 * When true, isLoggedIn answers true without looking at the stored session.
	 */
	private static boolean forceLoggedIn = false;
	/**
	 * IOExceptions are printed and swallowed, so callers cannot tell whether the write succeeded.
	 */
	public static void saveAccounts(AccountData accounts){
		File dataFile = new File("/data/data/com.alnoVo.oozhushou/"+"accounts.plist");
		if(dataFile.exists()){
			dataFile.delete();
		}
		try {
			dataFile.createNewFile();
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream("/data/data/com.alnoVo.oozhushou/"+"accounts.plist"));
			oos.writeObject(accounts);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removing any entry with the same id first keeps ids unique, and appending puts the new entry
	 * last, which is what getLastAccountId returns.
	 */
	public static void addAccount(AccountEntry entry){
		// step1 load account data
		if(accountData==null){
			loadAccounts();
			if(accountData == null){
				AccountData temporaryAccountData = new AccountData();
				temporaryAccountData.setAccounts(new ArrayList<AccountEntry>());
				accountData = temporaryAccountData;
				// The empty list is written at once so a later load finds a file.
				saveAccounts(accountData);
			}
		}
		
		// remove same record
		removeAccount(entry.getId());
		
		// step2 add account info
		accountData.getAccounts().add(entry);
		
		
		//step3 save account info
		saveAccounts(accountData);
	}
	
	/**
	 * A null argument is ignored; otherwise the same delete-then-write pattern as saveAccounts is
	 * used.
	 */
	public static void saveUserInfo(UserInfo userInfo){
		if(userInfo == null)return;
		File dataFile = new File("/data/data/com.alnoVo.oozhushou/"+"userinfo.plist");
		if(dataFile.exists()){
			dataFile.delete();
		}
		try {
			dataFile.createNewFile();
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream("/data/data/com.alnoVo.oozhushou/"+"userinfo.plist"));
			oos.writeObject(userInfo);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void setUin(Long uin){
		// step1 load account data
		if(accountData==null){
			loadAccounts();
			if(accountData == null){
				AccountData temporaryAccountData = new AccountData();
				temporaryAccountData.setAccounts(new ArrayList<AccountEntry>());
				saveAccounts(temporaryAccountData);
				accountData = temporaryAccountData;
			}
		}
		
		//step2 save account info
		accountData.setUin(uin);
		saveAccounts(accountData);
	}
	
	public static void setUserName(String name){
		userInfo.setUserName(name);
		saveUserInfo(userInfo);		
	}
	
	public static void setForceLoggedIn(boolean flag){
		forceLoggedIn = flag;
	}
	
	/**
	 * getUin and getLoginKey load accountData if needed, which the direct accountData reads after
	 * them rely on; an empty login key counts as logged out.
	 */
	public static boolean isLoggedIn(){
		if(forceLoggedIn)return true;
		if ((getUin() == null)
				|| (getLoginKey() == null)
				|| (accountData.getLoginKey().equals(""))
				|| (accountData.getUin().equals("")))
		{
			return false;
		}

		return true;
	}
	
	/**
	 * Only the in-memory profile is replaced; userinfo.plist is left as it is, while the session
	 * part is cleared and saved.
	 */
	public static void resetUserInfo(){
		userInfo = new UserInfo();
		clearSession();
	}
	
	/**
	 * Only the first entry with a matching id is removed, and the file is rewritten only when one
	 * was found.
	 */
	public static void removeAccount(String uin){
		// step1 load account data
		if(accountData==null){
			loadAccounts();
			if(accountData == null){
				AccountData temporaryAccountData = new AccountData();
				temporaryAccountData.setAccounts(new ArrayList<AccountEntry>());
				saveAccounts(temporaryAccountData);
				accountData = temporaryAccountData;
			}
		}
		
		//step2 get account info
		for(AccountEntry entry : accountData.getAccounts()){
			if(entry.getId().equals(uin)){
				accountData.getAccounts().remove(entry);
				saveAccounts(accountData);
				// Leaving the loop right after removing avoids stepping the for-each iterator over
				// a modified list, which would throw ConcurrentModificationException.
				break;
			}
		}
	}
	
	/**
	 * On any failure accountData keeps its previous value, null on the first call, which the
	 * callers test to create an empty list.
	 */
	public static void loadAccounts(){
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream("/data/data/com.alnoVo.oozhushou/"+"accounts.plist"));
			accountData = (AccountData)ois.readObject();
			ois.close();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Blanks the key stored on the matching account entry only; the session key held in
	 * accountData is untouched.
	 */
	public static void clearLoginKey(String id){
		if(id==null)return;
		
		// step1 load account data
		if(accountData==null){
			loadAccounts();
			if(accountData == null){
				AccountData temporaryAccountData = new AccountData();
				temporaryAccountData.setAccounts(new ArrayList<AccountEntry>());
				saveAccounts(temporaryAccountData);
				accountData = temporaryAccountData;
			}
		}
		
		//step2 save account info
		for(AccountEntry entry : accountData.getAccounts()){
			if(id.equals(entry.getId())){
				entry.setLoginKey("");
				saveAccounts(accountData);
				break;
			}
		}
	}
	
	
	/**
	 * Returns null when no entry has the given id.
	 */
	public static AccountEntry findAccount(String id){
		AccountEntry entry = null;
		
		// step1 load account data
		if(accountData==null){
			loadAccounts();
			if(accountData == null){
				AccountData temporaryAccountData = new AccountData();
				temporaryAccountData.setAccounts(new ArrayList<AccountEntry>());
				saveAccounts(temporaryAccountData);
				accountData = temporaryAccountData;
			}
		}
		
		//step2 get account info
		for(AccountEntry findEntry : accountData.getAccounts()){
			if(findEntry.getId().equals(id)){
				entry = findEntry;
				break;
			}
		}
		return entry;
	}
	
	public static String getLastAccountId(){
		String uin = null;
		
		// step1 load account data
		if(accountData==null){
			loadAccounts();
			if(accountData == null){
				AccountData temporaryAccountData = new AccountData();
				temporaryAccountData.setAccounts(new ArrayList<AccountEntry>());
				saveAccounts(temporaryAccountData);
				accountData = temporaryAccountData;
			}
		}
		
		//step2 get uin
		if(accountData.getAccounts().size()==0)return null;
		// The last element is the most recently added account; with entries for a, b and c this
		// returns c's id.
		uin = accountData.getAccounts().get(accountData.getAccounts().size()-1).getId();
		
		return uin;
	}
	
	public static String getLoginKey(){
		// step1 load account data
		if(accountData==null){
			loadAccounts();
			if(accountData == null){
				AccountData temporaryAccountData = new AccountData();
				temporaryAccountData.setAccounts(new ArrayList<AccountEntry>());
				saveAccounts(temporaryAccountData);
				accountData = temporaryAccountData;
			}
		}
		Logger.log("LOGINKEY","***");
		return accountData.getLoginKey();
	}
	
	public static void setLoginKey(String loginKey){
		Logger.log("LoginKey","***");
		// step1 load account data
		if(accountData==null){
			loadAccounts();
			if(accountData == null){
				AccountData temporaryAccountData = new AccountData();
				temporaryAccountData.setAccounts(new ArrayList<AccountEntry>());
				saveAccounts(temporaryAccountData);
				accountData = temporaryAccountData;
			}
		}
		
		//step2 set key
		accountData.setLoginKey(loginKey);
		saveAccounts(accountData);
	}
	
	public static Long getUin(){
		// step1 load account data
		if(accountData==null){
			loadAccounts();
			if(accountData == null){
				AccountData temporaryAccountData = new AccountData();
				temporaryAccountData.setAccounts(new ArrayList<AccountEntry>());
				saveAccounts(temporaryAccountData);
				accountData = temporaryAccountData;
			}
		}
		Logger.log("UIN",""+accountData.getUin());
		return accountData.getUin();
	}
	
	public static void setUserNickname(String nickname){
		if( nickname == null || nickname.equals("") )return;
		userInfo.setNickname(nickname);
		saveUserInfo(userInfo);
	}
	
	/**
	 * Resets the session to an empty key and uin 0 and saves it; when nothing could be loaded, the
	 * new empty list is saved instead.
	 */
	public static void clearSession(){
		if(accountData == null){
			loadAccounts();
			if(accountData == null){
				AccountData temporaryAccountData = new AccountData();
				temporaryAccountData.setAccounts(new ArrayList<AccountEntry>());
				saveAccounts(temporaryAccountData);
				accountData = temporaryAccountData;
			}else{
				accountData.setLoginKey("");
				accountData.setUin(0L);
				saveAccounts(accountData);
			}
		}else{
			accountData.setLoginKey("");
			accountData.setUin(0L);
			saveAccounts(accountData);
		}
	}
	
	public static void setUserAvatar(String url){
		if( url == null || url.equals("") )return;
		userInfo.setAvatar(url);
		saveUserInfo(userInfo);
	}

	public static UserInfo getUserInfo(){
		return userInfo;
	}

	/**
	 * A null name returns "" without touching the file, while an empty name triggers a reload from
	 * userinfo.plist and returns whatever that holds.
	 */
	public static String getUserName(){
		if(userInfo.getUserName()!=null){
			if(userInfo.getUserName().length() == 0)userInfo = loadUserInfo();
			return userInfo.getUserName(); 
		}
		return "";
	}

	public static String getUserNickname(){
		if(userInfo.getNickname()!=null){
			if(userInfo.getNickname().length() == 0)userInfo = loadUserInfo();
			return userInfo.getNickname();
		}
		return "";
	}

	public static String getUserAvatar(){
		return userInfo.getAvatar(); 
	}
	
	public static boolean hasAvatar(){
		return (userInfo.getAvatar()!=null && !userInfo.getAvatar().equals("")); 
	}
	
	/**
	 * The login key is cleared before resetUserInfo, because the user name used as the account id
	 * is lost once the profile is reset.
	 */
	public static void logout(Context context){
		clearLoginKey(userInfo.getUserName());
		clearSession();
		resetUserInfo();
		setForceLoggedIn(false);
		BitmapFiles.deleteFile(new File(context.getExternalFilesDir(""),
				"xx_user_big_head_img.jpg"));
		BitmapFiles.deleteFile(new File(context.getExternalFilesDir(""),
				"xx_user_small_head_img.jpg"));
	}
	
	/**
	 * A missing or unreadable file falls back to a fresh UserInfo; the other failures keep the
	 * current object, and the result is also stored in the static field.
	 */
	public static UserInfo loadUserInfo(){
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream("/data/data/com.alnoVo.oozhushou/"+"userinfo.plist"));
			userInfo = (UserInfo)ois.readObject();
			ois.close();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			userInfo = new UserInfo();
		}
		return userInfo;
	}
	
}
